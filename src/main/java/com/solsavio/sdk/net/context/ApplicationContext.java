/*
 * Holds one shared object, created lazily under the class lock, with the device id and the private
 * key used by login requests.
 */
package com.solsavio.sdk.net.context;

/**
 * 登录请求共用的设备标识与私钥
 */
public class ApplicationContext {

	private static ApplicationContext instance;

	/**
	 * Public and set directly by other code; LoginService reads it as the udid form field, so it
	 * is null until something assigns it.
	 */
	public String UDID;

	private String privateKey;

	private ApplicationContext() {
	}

	public static synchronized ApplicationContext shareContext() {
		if (instance == null) {
			instance = new ApplicationContext();
		}
		return instance;
	}

	public void constructPrivateKey(String key) {
		privateKey = key;
	}
}
