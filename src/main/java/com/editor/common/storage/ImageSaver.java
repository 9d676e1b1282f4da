/*
 * Writes a bitmap as a lossless PNG into one external-storage folder, naming it from the current
 * time in milliseconds. It then has the media scanner index the file so galleries can see it.
 */
package com.editor.common.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

// Writes pictures as PNG files into the external storage's "Photo Frame" folder and adds them to the gallery
public class ImageSaver {
	public static String savedFileName;

	public static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "Photo Frame");
	}

	public void save(Context context, Bitmap bitmap) {
		File dir = folder();
		dir.mkdirs();
		File file = new File(dir, "Frame_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			// This is set only after the write succeeds, so a failed save keeps the previous name.
			savedFileName = file.getName();
			MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
