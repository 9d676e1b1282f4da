package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

// Tells the handler with message 121 that the banner has loaded
public class BannerAdListener extends AdListener {
	private final Handler handler;

	public BannerAdListener(Context context, Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onAdLoaded() {
		handler.sendEmptyMessage(121);
	}
}
