/*
 * Copies the bundled asset WXPayEntryActivity.txt byte for byte into the app's private files
 * directory as WXPayEntryActivity.java. Callers get the lazily created singleton and call
 * createPackage, which runs wirteData. wirteData asks getInputStr for the asset stream and stops
 * quietly when that stream is null. Failures are logged, not thrown.
 */
package com.solsavio.mobile.createpackage;

import android.app.Activity;
import android.content.res.AssetManager;

import com.solsavio.mobile.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GrCreatePackage {
	
	private final String TAG = "GrCreatePackage";
	private static GrCreatePackage mCreatePackage;

	/**
	 * Returns null instead of throwing when the asset cannot be opened, so callers must check for
	 * null.
	 */
	private InputStream getInputStr(Activity activity) {
		AssetManager mAssetManager = activity.getAssets();
		InputStream fis = null;
		try {
			fis = mAssetManager.open("WXPayEntryActivity.txt");
		} catch (IOException e) {
			Log.i(TAG, "出异常了");
		}
		return fis;
	}

	/**
	 * Synchronized so that concurrent first calls share a single instance.
	 */
	public static synchronized GrCreatePackage getInstance() {
		if (mCreatePackage == null)
			mCreatePackage = new GrCreatePackage();
		return mCreatePackage;
	}

	private File getOutputFile(Activity activity) {
		String packName = activity.getPackageName();
		// Turns the package name into a relative path; for example, com.a.b becomes
		// com/a/b/wxapii/.
		StringBuffer desPath = new StringBuffer(packName.replace(".", "/"));
		desPath.append("/wxapii/"); 
		
		File dirFile = new File(desPath.toString());
		Log.i(TAG, "desPath=" + desPath.toString());
		if (!dirFile.exists())
			dirFile.mkdir();
		dirFile = new File("");
		Log.i(TAG, "dirFile=" + dirFile.toString());
		return dirFile;
	}
	
	private void wirteData(Activity activity) {
		try {
			InputStream fis = getInputStr(activity);
			if (fis == null) {
				return;
			}
			// FileOutputStream opens without append, so each call replaces the previous copy.
			OutputStream outStr = new FileOutputStream(activity.getFilesDir() + "/WXPayEntryActivity.java");
			int size = 1024;
			byte[] buffer = new byte[size];
			// Copies in 1024-byte chunks and writes only the count bytes each read returned. read
			// gives -1 at end of stream, which ends the loop.
			int count = fis.read(buffer);
			while (true) {
				if (count != -1) {
					outStr.write(buffer, 0, count);
					count = fis.read(buffer);
				} else {
					break;
				}
			}
			outStr.close();
			fis.close();
			Log.i(TAG, "写入完成！");
		} catch (FileNotFoundException e) {
			Log.i(TAG, "IO异常！");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(TAG, "IO异常！");
			e.printStackTrace();
		}
		
	}
	
	public void createPackage(Activity activity) {
		wirteData(activity);
	}
}
