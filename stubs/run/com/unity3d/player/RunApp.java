// Stand-in for the device and the Unity engine at start-up: boots the manifest's Application and
// launcher Activity under Robolectric with the server stand-in running, prints the start's log
// lines and every message the game receives, and ends by itself.
package com.unity3d.player;

import com.melranor.base2020.TestSupport;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.server.SdkServer;

import java.net.URL;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

public class RunApp {

	@RunWith(RobolectricTestRunner.class)
	public static class Start {
		@Test
		public void start() throws Exception {
			ShadowLog.stream = System.out;
			// The server stand-in listens where the manifest's SOLSAVIO_DOMAIN points.
			SdkServer.start(new URL(GRSDK.getInstance().getDomain()).getPort());
			TestSupport.launch();
			System.out.println("game received " + UnityPlayer.messages.size() + " message(s)");
		}
	}

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
