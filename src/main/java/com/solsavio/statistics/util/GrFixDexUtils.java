package com.solsavio.statistics.util;

import android.content.Context;

import com.solsavio.mobile.log.Log;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * Hot fix: puts the dex files of a folder in front of the app's own classes, so a fixed class
 * replaces the shipped one from its next load on.
 */
public class GrFixDexUtils {

	private static final String TAG = "GrFixDexUtils";

	/**
	 * Folder under the app's files for the optimized dex output.
	 */
	private static final String OPT_DIR = "odex";

	/**
	 * Loads every .dex, .jar, .apk and .zip file of dir: each gets a DexClassLoader whose
	 * dexElements are put before those of the app's class loader (both through the pathList field
	 * of BaseDexClassLoader). With a class loader that is not a dex one (a JVM) it loads none.
	 */
	public static void loadFixedDex(Context context, File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null || files.length == 0) {
			Log.i(TAG, "no fix files in " + dir);
			return;
		}
		ClassLoader appLoader = context.getClassLoader();
		if (!(appLoader instanceof BaseDexClassLoader)) {
			Log.i(TAG, "not a dex class loader, nothing loaded: " + appLoader);
			return;
		}
		File optDir = new File(context.getFilesDir(), OPT_DIR);
		optDir.mkdirs();
		for (File file : files) {
			String name = file.getName();
			if (!(name.endsWith(".dex") || name.endsWith(".jar") || name.endsWith(".apk") || name.endsWith(".zip")))
				continue;
			try {
				DexClassLoader fixLoader = new DexClassLoader(file.getAbsolutePath(), optDir.getAbsolutePath(), null,
						appLoader);
				Object fixElements = getField(getField(fixLoader, "pathList"), "dexElements");
				Object appPathList = getField(appLoader, "pathList");
				Object appElements = getField(appPathList, "dexElements");
				setField(appPathList, "dexElements", join(fixElements, appElements));
				Log.i(TAG, "loaded " + name);
			} catch (Exception e) {
				Log.e(TAG, "cannot load " + name + ": " + e);
			} catch (LinkageError e) {
				Log.e(TAG, "cannot load " + name + ": " + e);
			}
		}
	}

	private static Field findField(Object obj, String name) throws NoSuchFieldException {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the super class
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static Object getField(Object obj, String name) throws Exception {
		return findField(obj, name).get(obj);
	}

	private static void setField(Object obj, String name, Object value) throws Exception {
		findField(obj, name).set(obj, value);
	}

	/**
	 * A new array of first's elements followed by second's.
	 */
	private static Object join(Object first, Object second) {
		int a = Array.getLength(first);
		int b = Array.getLength(second);
		Object all = Array.newInstance(first.getClass().getComponentType(), a + b);
		System.arraycopy(first, 0, all, 0, a);
		System.arraycopy(second, 0, all, a, b);
		return all;
	}
}
