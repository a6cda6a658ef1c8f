/*
 * Handles hot-fix code in two independent paths. downlaodFile fetches a URL into path/fileName on
 * a background thread while the caller polls for up to three seconds. init copies bundled dex
 * files from assets into the app's files directory. Once the copy succeeds, it loads them and
 * records in preferences that the hot fix is on.
 */
package com.solsavio.mobile;

import android.content.Context;
import android.util.Log;

import com.solsavio.mobile.utils.FileUtils;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.GrFixDexUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GrInjectInit {

	public static final String DEX_DIR = "odex";

	/**
	 * Written by the download thread and polled by the caller; volatile so the polling loop sees
	 * the update.
	 */
	static volatile Boolean downLoad = false;

	/**
	 * Returns true only if the file was written and its stream closed within about three seconds;
	 * a download still running at the deadline returns false while its thread keeps writing.
	 */
	public static boolean downlaodFile(final String urlPath, final String path, final String fileName) {
		downLoad = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				OutputStream os = null;
				boolean written = false;
				try
				{
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					String FIXpathName = path + "/" + fileName;
					File theFixFile = new File(FIXpathName);
					InputStream is = conn.getInputStream();
					System.out.println("FIXpathName:" + FIXpathName);
					if (theFixFile.exists())
					{
						System.out.println("exits");
						theFixFile.delete();
					}
					File soFileDir = new File(path);
					// mkdir creates only the last directory, so the parent of path must already
					// exist.
					if (!soFileDir.exists())
						soFileDir.mkdir();
					theFixFile.createNewFile();

					os = new FileOutputStream(theFixFile);
					byte buffer[] = new byte[1024];
					int readsofar = 0;
					while ((readsofar = is.read(buffer)) != -1)
					{
						os.write(buffer, 0, readsofar);
					}
					os.flush();
					written = true;
				}
				catch (MalformedURLException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					try
					{
						if (os != null) {
							os.close();
							// Set only when the stream was opened; if the connection or file
							// creation failed first, it stays false and the caller waits out the
							// full delay.
							downLoad = written;
							System.out.println(written ? "success" : "fail");
						}
					}
					catch (IOException e)
					{
						System.out.println("fail");
						e.printStackTrace();
					}
				}
			}
		}).start();
		long startInput = System.currentTimeMillis();
		// 设置最大异步等待的时间
		long delay = 3000;
		// Polls every 10 ms: a download that ends after 1200 ms returns true at about that point,
		// while one still going at 3000 ms returns false.
		while (!downLoad && (System.currentTimeMillis() - startInput) < delay){
			try{
				Thread.sleep(10);
			}catch (InterruptedException e){
				e.printStackTrace();
			}
		}
		return downLoad;
	}

	public static void init(final Context context)
	{
		Log.i("FIX", "fixed下载");
		//从assets目录下复制dex
		final File dexPath = new File(context.getFilesDir() + "/assets_classes");
		FileUtils.getInstance(context).copyAssetsToSD("dex",dexPath.getAbsolutePath()).setFileOperateCallback(new FileUtils.FileOperateCallback() {
			@Override
			public void onSuccess() {
				Log.i("FIX", "外部加载dex！" + "success");

				GrFixDexUtils.loadFixedDex(context, dexPath);

				ImageUtils.setSharePreferences(context, "solsavio_hotfix_open", true);
			}

			@Override
			public void onFailed(String error) {
			}
		});
	}

}
