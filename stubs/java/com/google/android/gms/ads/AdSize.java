/* Stand-in for the ads SDK (not rebuilt): the members the app calls; a load reports "loaded". */
package com.google.android.gms.ads;

public class AdSize {
	// The standard banner size, in dp
	public static final AdSize BANNER = new AdSize(320, 50);
	final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
