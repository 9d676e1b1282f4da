/*
 * Builds one small preview per effect, all at construction on the calling thread and in EffectList
 * order, so position i matches effectIds.get(i).
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.editor.data.EffectList;

// A small thumbnail of the bitmap for each effect
public class ThumbnailAdapter extends BaseAdapter {
	private final Context context;
	private final Bitmap[] thumbnails = new Bitmap[EffectList.effectIds.size()];

	public ThumbnailAdapter(Context context, Bitmap bitmap) {
		this.context = context;
		// The width is fixed at 96 and the height keeps the aspect ratio, with a minimum of 1. For
		// example, a 400 x 300 bitmap gives 96 x 72, and a very wide bitmap still gets a valid
		// height.
		int width = 96, height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
		for (int i = 0; i < thumbnails.length; i++) {
			thumbnails[i] = ImageLoadTask.applyEffect(small, EffectList.effectIds.get(i));
		}
	}

	public int getCount() {
		return thumbnails.length;
	}

	public Object getItem(int position) {
		return thumbnails[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
		image.setImageBitmap(thumbnails[position]);
		return image;
	}
}
