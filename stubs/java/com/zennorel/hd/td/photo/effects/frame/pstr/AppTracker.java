/* Stand-in for the launch tracking service (not rebuilt): it sends nothing. */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.content.Context;

public class AppTracker {
	public static void track(Context context, String appId, String appName) {
	}
}
