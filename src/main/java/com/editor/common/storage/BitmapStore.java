package com.editor.common.storage;

import android.graphics.Bitmap;

// The last photo laid on the picture
public class BitmapStore {
	public static Bitmap bitmap;
}
