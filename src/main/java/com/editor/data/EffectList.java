package com.editor.data;

import java.util.ArrayList;
import java.util.Arrays;

// The effects offered on a photo, in the order they are listed
public class EffectList {
	public static final int ORIGINAL = 0;
	public static final int GREY = 1;
	public static final int NEGATIVE = 2;
	public static final ArrayList<Integer> effectIds = new ArrayList<Integer>(Arrays.asList(ORIGINAL, GREY, NEGATIVE));
}
