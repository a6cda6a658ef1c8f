/*
 * Process-wide device facts kept in public static fields. Any code can assign them directly.
 * toParams copies them into a new form map on each call, with null turned into the empty string,
 * so all 15 keys are always present.
 */
package com.solsavio.sdk.net.model;

import java.util.HashMap;

/**
 * 设备信息（GrPlatformApplication 启动时填写），登录与行为上报读取
 */
public class PhoneModel {

	public static String device_id;
	public static String device_brand;
	public static String device_model;
	/**
	 * Sent under the key system, while GRSDKBehavior sends the same kind of value as
	 * system_version.
	 */
	public static String system;
	public static String network;
	public static String app_version;
	public static String oaid;
	public static String memory;
	public static String remain_memory;
	public static String processor_model;
	public static String cpu_count;
	public static String cpu_max_frequency;
	public static String disk_size;
	public static String remain_disk_size;
	public static String screen_resolution;

	/**
	 * 上传用的表单字段（未填写的为空串）
	 */
	public static HashMap<String, String> toParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		put(map, "device_id", device_id);
		put(map, "device_brand", device_brand);
		put(map, "device_model", device_model);
		put(map, "system", system);
		put(map, "network", network);
		put(map, "app_version", app_version);
		put(map, "oaid", oaid);
		put(map, "memory", memory);
		put(map, "remain_memory", remain_memory);
		put(map, "processor_model", processor_model);
		put(map, "cpu_count", cpu_count);
		put(map, "cpu_max_frequency", cpu_max_frequency);
		put(map, "disk_size", disk_size);
		put(map, "remain_disk_size", remain_disk_size);
		put(map, "screen_resolution", screen_resolution);
		return map;
	}

	/**
	 * Shared null-to-empty step, so the form carries each key with a text value instead of leaving
	 * a null in the map.
	 */
	private static void put(HashMap<String, String> map, String key, String value) {
		map.put(key, value == null ? "" : value);
	}
}
