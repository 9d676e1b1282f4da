/* Stand-in for the ads SDK (not rebuilt): the members the app calls; a load reports "loaded". */
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
