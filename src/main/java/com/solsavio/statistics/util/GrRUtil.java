package com.solsavio.statistics.util;

import android.content.Context;

/**
 * Resource ids of the host app looked up by name; 0 when there is no such resource.
 */
public class GrRUtil {

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getDrawable(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getColor(Context context, String name) {
		return getId(context, name, "color");
	}

	public static int getString(Context context, String name) {
		return getId(context, name, "string");
	}
}
