package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

// The interstitial listener of a screen: logs a failed load
public class AdListenerBase extends AdListener {
	protected final Activity activity;

	public AdListenerBase(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.e("ads", activity.getLocalClassName() + ": interstitial failed, " + errorCode);
	}
}
