/*
 * Makes a recoloured copy of a bitmap for one effect id and leaves the source untouched. This
 * happens off the main thread through the task, or directly through the static applyEffect.
 * execute takes the effect id as its first argument, and the listener gets the result on the main
 * thread.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.editor.data.EffectList;

// Applies an effect to a copy of the bitmap in the background and hands the result to the listener
public class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
	private final Bitmap bitmap;
	private final ImageLoadListener listener;

	public interface ImageLoadListener {
		void onImageLoaded(Bitmap bitmap);
	}

	public ImageLoadTask(Context context, Bitmap bitmap, ImageLoadListener listener) {
		this.bitmap = bitmap;
		this.listener = listener;
	}

	public static Bitmap applyEffect(Bitmap source, int effectId) {
		Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
		int width = result.getWidth(), height = result.getHeight();
		int[] pixels = new int[width * height];
		result.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int red = Color.red(pixels[i]), green = Color.green(pixels[i]), blue = Color.blue(pixels[i]);
			// These are luma weights that sum to 100. For example, rgb(200, 50, 20) gives (6000 +
			// 2950 + 220) / 100 = 91.
			int grey = (red * 30 + green * 59 + blue * 11) / 100;
			// Any id other than GREY or NEGATIVE, including ORIGINAL, keeps the channels as they
			// are and yields a plain copy.
			switch (effectId) {
				case EffectList.GREY:
					red = green = blue = grey;
					break;
				case EffectList.NEGATIVE:
					red = 255 - red;
					green = 255 - green;
					blue = 255 - blue;
					break;
			}
			pixels[i] = Color.argb(Color.alpha(pixels[i]), red, green, blue);
		}
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	@Override
	protected Bitmap doInBackground(Integer... effectIds) {
		return applyEffect(bitmap, effectIds[0]);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		listener.onImageLoaded(result);
	}
}
