/*
 * Robolectric tests for helper calls on Delegate and the launcher Activity. They cover writing the
 * WXPayEntryActivity template into the app's files directory, starting QQ's group-join intent with
 * a key, filtering the Android id and producing GUIDs. Each test starts from TestSupport.launch(),
 * so the SDK and app are fresh.
 */
package com.melranor.base2020;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.solsavio.mobile.createpackage.GrCreatePackage;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void createPackageWritesTheWxPayTemplate() throws Exception {
		Activity activity = TestSupport.launch();
		// Expected to write the asset WXPayEntryActivity.txt to WXPayEntryActivity.java under
		// getFilesDir().
		GrCreatePackage.getInstance().createPackage(activity);
		InputStream in = activity.getAssets().open("WXPayEntryActivity.txt");
		byte[] template = in.readAllBytes();
		in.close();
		File out = new File(activity.getFilesDir(), "WXPayEntryActivity.java");
		// The output must match the asset byte for byte, so any rewriting of the template fails
		// here.
		assertArrayEquals(template, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void joinQQGroupStartsQQWithTheKey() {
		Activity activity = TestSupport.launch();
		// no QQ: the unresolved start throws, joinQQGroup swallows it and nothing starts
		shadowOf(activity.getApplication()).checkActivities(true);
		Delegate.joinQQGroup("k1");
		assertNull(shadowOf(activity).getNextStartedActivity());
		// With checking off, Robolectric records the start even though no app handles the intent,
		// so the intent itself can be inspected.
		shadowOf(activity.getApplication()).checkActivities(false);
		Delegate.joinQQGroup("k2");
		Intent qq = shadowOf(activity).getNextStartedActivity();
		assertEquals("mqqopensdkapi", qq.getData().getScheme());
		// The key reaches the data string percent-encoded, as the tail &k=k2.
		assertTrue(qq.getDataString().endsWith("%26k%3Dk2"));
	}

	@Test
	public void androidIdAndGuid() {
		Activity activity = TestSupport.launch();
		// Each id is paired by index with the expected result below: null and the one listed value
		// in either letter case give "", and any other id passes through unchanged.
		String[] ids = { null, "9774d56d682e549c", "9774D56D682E549C", "a1b2c3d4e5f60718" };
		String[] expected = { "", "", "", "a1b2c3d4e5f60718" };
		for (int i = 0; i < ids.length; i++) {
			Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, ids[i]);
			assertEquals(expected[i], Delegate.GetAndroidID());
			assertEquals(expected[i], activity.GetAndroidID());
		}
		// Two calls in a row must differ, for both the Delegate and the Activity versions.
		assertNotEquals(Delegate.GetNewGuid(), Delegate.GetNewGuid());
		assertNotEquals(activity.GetNewGuid(), activity.GetNewGuid());
	}
}
