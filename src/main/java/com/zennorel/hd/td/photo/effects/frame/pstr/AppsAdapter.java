/*
 * Backs a grid from two parallel lists: links give the count and the items, and imageUrls give
 * each position's picture. Each position's picture is fetched once on a background task and cached
 * by position. When a picture arrives, the adapter reports a data change so that visible views
 * rebind from the cache.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

// A grid item per link, each showing the picture loaded in the background from its URL
public class AppsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> links;
	private final ArrayList<String> imageUrls;
	/**
	 * The cache is keyed by position. A key that maps to null means a fetch is under way or has
	 * failed, and since containsKey is then true, that position is never fetched again.
	 */
	private final HashMap<Integer, Bitmap> pictures = new HashMap<Integer, Bitmap>();

	public AppsAdapter(Context context, ArrayList<String> links, ArrayList<String> imageUrls) {
		this.context = context;
		this.links = links;
		this.imageUrls = imageUrls;
	}

	public int getCount() {
		return links.size();
	}

	public Object getItem(int position) {
		return links.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView image = convertView != null ? (ImageView) convertView : new ImageView(context);
		image.setImageBitmap(pictures.get(position));
		if (!pictures.containsKey(position)) {
			// The position is marked before the task starts, so a rebind (for example after
			// notifyDataSetChanged) does not start a second download.
			pictures.put(position, null);
			new AsyncTask<String, Void, Bitmap>() {
				@Override
				protected Bitmap doInBackground(String... urls) {
					try {
						InputStream in = new URL(urls[0]).openStream();
						Bitmap bitmap = BitmapFactory.decodeStream(in);
						in.close();
						return bitmap;
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(Bitmap bitmap) {
					pictures.put(position, bitmap);
					notifyDataSetChanged();
				}
			}.execute(imageUrls.get(position));
		}
		return image;
	}
}
