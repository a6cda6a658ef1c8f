/*
 * Collects one SDK action event through setters, then toParams turns it into the form that
 * SystemService.upDataSDKBehaviorToServer posts to /sdk/behavior. Every field is optional:
 * toParams sends all 23 keys each time, with unset strings as the empty string and an unset action
 * id as "0". The map keys are spelled the same as the fields, so renaming a field means changing
 * its key in toParams too. The object has no getters, so toParams is the only way to read its
 * values.
 */
package com.solsavio.sdk.net.model;

import java.util.HashMap;

/**
 * SDK 行为上报数据（sdk_action_id 为行为编号）
 */
public class GRSDKBehavior {

	/**
	 * The only int field; it has no unset state, so an event whose id was never set is sent as
	 * "0".
	 */
	private int sdk_action_id;
	private String did;
	private String uid;
	private String user_name;
	private String agent_id;
	private String site_id;
	private String device_id;
	private String channel_id;
	private String game_id;
	/**
	 * These device fields match PhoneModel's statics, but some keys differ: system_version here
	 * against system there, cpu_name against processor_model, and resolution against
	 * screen_resolution, so values copied across must be matched by meaning, not by name.
	 */
	private String device_brand;
	private String device_model;
	private String system_version;
	private String network;
	private String app_version;
	private String oaid;
	private String memory;
	private String remain_memory;
	private String cpu_name;
	private String cpu_count;
	private String cpu_max_frequency;
	private String disk_size;
	private String remain_disk_size;
	private String resolution;

	public void setSdk_action_id(int sdk_action_id) {
		this.sdk_action_id = sdk_action_id;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setChannel_id(String channel_id) {
		this.channel_id = channel_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public void setDevice_brand(String device_brand) {
		this.device_brand = device_brand;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public void setSystem_version(String system_version) {
		this.system_version = system_version;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public void setOaid(String oaid) {
		this.oaid = oaid;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public void setRemain_memory(String remain_memory) {
		this.remain_memory = remain_memory;
	}

	public void setCpu_name(String cpu_name) {
		this.cpu_name = cpu_name;
	}

	public void setCpu_count(String cpu_count) {
		this.cpu_count = cpu_count;
	}

	public void setCpu_max_frequency(String cpu_max_frequency) {
		this.cpu_max_frequency = cpu_max_frequency;
	}

	public void setDisk_size(String disk_size) {
		this.disk_size = disk_size;
	}

	public void setRemain_disk_size(String remain_disk_size) {
		this.remain_disk_size = remain_disk_size;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * 上传用的表单字段（null 为空串）
	 */
	public HashMap<String, String> toParams() {
		// Builds a new map on each call, so the caller can add or remove entries without touching
		// this object or an earlier map.
		HashMap<String, String> map = new HashMap<String, String>();
		// String.valueOf gives the decimal text, e.g. an id of 12 is sent as "12".
		map.put("sdk_action_id", String.valueOf(sdk_action_id));
		// Each string field maps null to the empty string, so the map never holds a null value and
		// the posted form always carries every key.
		map.put("did", did == null ? "" : did);
		map.put("uid", uid == null ? "" : uid);
		map.put("user_name", user_name == null ? "" : user_name);
		map.put("agent_id", agent_id == null ? "" : agent_id);
		map.put("site_id", site_id == null ? "" : site_id);
		map.put("device_id", device_id == null ? "" : device_id);
		map.put("channel_id", channel_id == null ? "" : channel_id);
		map.put("game_id", game_id == null ? "" : game_id);
		map.put("device_brand", device_brand == null ? "" : device_brand);
		map.put("device_model", device_model == null ? "" : device_model);
		map.put("system_version", system_version == null ? "" : system_version);
		map.put("network", network == null ? "" : network);
		map.put("app_version", app_version == null ? "" : app_version);
		map.put("oaid", oaid == null ? "" : oaid);
		map.put("memory", memory == null ? "" : memory);
		map.put("remain_memory", remain_memory == null ? "" : remain_memory);
		map.put("cpu_name", cpu_name == null ? "" : cpu_name);
		map.put("cpu_count", cpu_count == null ? "" : cpu_count);
		map.put("cpu_max_frequency", cpu_max_frequency == null ? "" : cpu_max_frequency);
		map.put("disk_size", disk_size == null ? "" : disk_size);
		map.put("remain_disk_size", remain_disk_size == null ? "" : remain_disk_size);
		map.put("resolution", resolution == null ? "" : resolution);
		return map;
	}
}
