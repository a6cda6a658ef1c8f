package com.solsavio.mobile.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder of the app's assets to a folder on disk, on a worker thread, and reports the
 * result on the UI thread.
 */
public class FileUtils {

	private static FileUtils instance;

	private Context context;

	private FileOperateCallback callback;

	/**
	 * The result of the last copy while no callback has taken it: null, "" for success, else the error.
	 */
	private String result;

	public interface FileOperateCallback {
		void onSuccess();

		void onFailed(String error);
	}

	/**
	 * One copier for the app; each call points it at the given context's assets.
	 */
	public static synchronized FileUtils getInstance(Context context) {
		if (instance == null)
			instance = new FileUtils();
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Starts copying every file under assets/assetDir into dest (sub folders too). An asset folder
	 * that is missing or empty is a failure.
	 */
	public FileUtils copyAssetsToSD(final String assetDir, final String dest) {
		synchronized (this) {
			callback = null;
			result = null;
		}
		final Context context = this.context;
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				String error;
				try {
					String[] names = context.getAssets().list(assetDir);
					if (names == null || names.length == 0) {
						error = "no assets under " + assetDir;
					} else {
						copyDir(context.getAssets(), assetDir, new File(dest));
						error = "";
					}
				} catch (IOException e) {
					error = e.toString();
				}
				finish(error);
			}
		});
		return this;
	}

	public void setFileOperateCallback(FileOperateCallback callback) {
		String done;
		synchronized (this) {
			this.callback = callback;
			done = result;
			result = null;
		}
		if (done != null)
			deliver(callback, done);
	}

	private void finish(String error) {
		FileOperateCallback cb;
		synchronized (this) {
			cb = callback;
			if (cb == null)
				result = error;
		}
		if (cb != null)
			deliver(cb, error);
	}

	private void deliver(final FileOperateCallback cb, final String error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (error.length() == 0)
					cb.onSuccess();
				else
					cb.onFailed(error);
			}
		});
	}

	private static void copyDir(AssetManager assets, String assetDir, File dest) throws IOException {
		if (!dest.exists() && !dest.mkdirs())
			throw new IOException("cannot create " + dest);
		for (String name : assets.list(assetDir)) {
			String path = assetDir + "/" + name;
			String[] children = assets.list(path);
			if (children != null && children.length > 0) {
				copyDir(assets, path, new File(dest, name));
				continue;
			}
			InputStream in = assets.open(path);
			OutputStream out = new FileOutputStream(new File(dest, name));
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				in.close();
				out.close();
			}
		}
	}
}
