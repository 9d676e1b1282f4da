package com.zennorel.hd.td.photo.effects.frame.pstr;

import java.util.ArrayList;
import java.util.Random;

// State shared by the screens: the interstitial click counter and the more-apps list
public class AdState {
	public static int clickCount = 0;
	public static int clickLimit = 5;
	public static int minClicks = 3;
	public static boolean loadPending = true;
	public static int loadStatus = 0;
	public static ArrayList<String> evenImageUrls = new ArrayList<String>();
	public static ArrayList<String> oddLinks = new ArrayList<String>();
	public static ArrayList<String> oddImageUrls = new ArrayList<String>();

	// A random click count from min to limit
	public static int nextLimit(int min, int limit) {
		return min + new Random().nextInt(limit - min + 1);
	}
}
