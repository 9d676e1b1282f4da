/* Stand-in for the ads SDK (not rebuilt): the members the app calls; a load reports "loaded". */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
