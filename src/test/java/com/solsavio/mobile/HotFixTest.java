package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melranor.base2020.TestSupport;
import com.solsavio.mobile.utils.FileUtils;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.server.SdkServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotFixTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void initCopiesAndLoadsTheDexAssets() throws Exception {
		GrInjectInit.init(app);
		TestSupport.settle();
		byte[] dex = Files.readAllBytes(new File(app.getFilesDir(), "assets_classes/classes.dex").toPath());
		// ISO-8859-1 maps each byte to one char, so the first four bytes compare exactly against
		// the dex file magic.
		assertEquals("dex\n", new String(dex, 0, 4, "ISO-8859-1"));
		assertTrue(ImageUtils.getStringKeyForBoolValue(app, "solsavio_hotfix_open"));
	}

	@Test
	public void missingAssetFolderFails() {
		// A one-element array, so that the anonymous callback can record which branch ran.
		final String[] result = { null };
		File dest = new File(app.getFilesDir(), "nothing");
		// No asset folder "nodex" exists, so the copy is expected to call onFailed.
		FileUtils.getInstance(app).copyAssetsToSD("nodex", dest.getPath())
				.setFileOperateCallback(new FileUtils.FileOperateCallback() {
					public void onSuccess() {
						result[0] = "success";
					}

					public void onFailed(String error) {
						result[0] = "failed";
					}
				});
		TestSupport.settle();
		assertEquals("failed", result[0]);
		// The failed copy must not leave the destination folder behind.
		assertFalse(dest.exists());
		assertFalse(ImageUtils.getStringKeyForBoolValue(app, "solsavio_hotfix_open"));
	}

	@Test
	public void downloadsWhatTheServerServes() throws Exception {
		String dir = app.getFilesDir() + "/fix";
		SdkServer server = SdkServer.start(0);
		assertTrue(GrInjectInit.downlaodFile(server.url() + "/hotfix/b.dex", dir, "b.dex"));
		assertEquals("hotfix b.dex", new String(Files.readAllBytes(new File(dir, "b.dex").toPath()), "UTF-8"));
		// An earlier success does not carry over to the next download.
		assertFalse(GrInjectInit.downlaodFile("http://127.0.0.1:1/hotfix/a.dex", dir, "a.dex"));
		// Nor is a transfer that breaks off.
		try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// Reads the request once, then sends the header and one four-byte chunk and closes
			// without the final zero-length chunk, so the body ends early.
			new Thread(() -> {
				try (Socket s = cut.accept()) {
					s.getInputStream().read(new byte[4096]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nhalf\r\n".getBytes("UTF-8"));
				} catch (IOException e) {
					throw new AssertionError(e);
				}
			}).start();
			// The cut-off transfer must return false, like the unreachable port above.
			assertFalse(GrInjectInit.downlaodFile("http://127.0.0.1:" + cut.getLocalPort() + "/c.dex", dir, "c.dex"));
		}
	}
}
