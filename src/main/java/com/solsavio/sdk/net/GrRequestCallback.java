package com.solsavio.sdk.net;

/**
 * 网络请求结果回调：type 为请求时传入的标识，result 为解析后的结果（失败时多为 null）
 */
public interface GrRequestCallback {
	void onGrRequestFinished(String type, Object result);
}
