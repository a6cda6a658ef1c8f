// Stand-in for the Unity engine's UnityPlayer: it keeps the activity that hosts the game and
// prints and keeps every message the Java side sends to the game's scripts.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	public static Activity currentActivity;

	/**
	 * Every message the game side received, in order, as "object.method:message".
	 */
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String obj, String method, String msg) {
		System.out.println("UnitySendMessage " + obj + "." + method + " " + msg);
		synchronized (messages) {
			messages.add(obj + "." + method + ":" + msg);
		}
	}
}
