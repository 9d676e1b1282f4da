/* Stand-in for an ad network's start and banner ads (not rebuilt): it shows no ad. */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.app.Activity;
import android.content.Context;

public class AdHelper {
	public static void showStartAd(Activity activity, Context context) {
	}

	public static void showBannerAd(Activity activity, Context context) {
	}
}
