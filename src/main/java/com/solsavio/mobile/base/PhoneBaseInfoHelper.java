package com.solsavio.mobile.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device readings uploaded with logins and role reports. A reading that cannot be taken gives 0 or "".
 */
public class PhoneBaseInfoHelper {

	/**
	 * Total RAM in bytes.
	 */
	public static long getTotalMemory(Context context) {
		ActivityManager.MemoryInfo info = memoryInfo(context);
		return info == null ? 0 : info.totalMem;
	}

	/**
	 * Free RAM in bytes.
	 */
	public static long getAvailMemory(Activity activity) {
		ActivityManager.MemoryInfo info = memoryInfo(activity);
		return info == null ? 0 : info.availMem;
	}

	public static int getNumCpuCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * Highest CPU clock in kHz, from cpufreq; "" when the kernel does not tell.
	 */
	public static String getMaxCpuFreq() {
		return firstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", null);
	}

	/**
	 * The processor name of /proc/cpuinfo ("Hardware" or "model name"), else Build.HARDWARE.
	 */
	public static String getCpuName(Context context) {
		String name = firstLine("/proc/cpuinfo", "Hardware");
		if (name.length() == 0)
			name = firstLine("/proc/cpuinfo", "model name");
		return name.length() == 0 ? Build.HARDWARE + "" : name;
	}

	public static String getBaseband_Ver() {
		String radio = Build.getRadioVersion();
		return radio == null ? "" : radio;
	}

	/**
	 * Size of the data partition in bytes.
	 */
	public static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	public static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null)
			return null;
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info;
	}

	/**
	 * With key null the file's first line, else the value after ':' of the first line starting with key.
	 */
	private static String firstLine(String file, String key) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = reader.readLine()) != null) {
				if (key == null)
					return line.trim();
				if (line.startsWith(key) && line.indexOf(':') > 0)
					return line.substring(line.indexOf(':') + 1).trim();
			}
		} catch (IOException e) {
			// not readable on this device
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return "";
	}
}
