/*
 * Shows the files in ImageSaver's folder, three per row. Each file becomes a file URI, and the
 * same list is given to AppsAdapter as both the links and the picture URLs.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.editor.common.storage.ImageSaver;

import java.io.File;
import java.util.ArrayList;

// The pictures saved in the "Photo Frame" folder
public class MyAlbumActivity extends Activity {
	GridView albumGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> urls = new ArrayList<String>();
		File[] files = ImageSaver.folder().listFiles();
		// listFiles gives null when the folder is missing or unreadable, and the grid then stays
		// empty.
		if (files != null) {
			for (File file : files) {
				urls.add(file.toURI().toString());
			}
		}
		albumGrid = new GridView(this);
		albumGrid.setNumColumns(3);
		setContentView(albumGrid);
		albumGrid.setAdapter(new AppsAdapter(this, urls, urls));
	}
}
