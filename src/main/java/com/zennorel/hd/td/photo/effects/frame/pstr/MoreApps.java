/*
 * Shows the odd entries of the shared more-apps lists in AdState, three per row, and opens the
 * tapped entry's link with a view intent so the system picks the handler. The grid shows whatever
 * those lists hold, so an empty list gives an empty grid.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

// The odd entries of the more-apps list; a tap opens the app's link
public class MoreApps extends Activity {
	GridView appGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appGrid = new GridView(this);
		appGrid.setNumColumns(3);
		setContentView(appGrid);
		appGrid.setAdapter(new AppsAdapter(this, AdState.oddLinks, AdState.oddImageUrls));
		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdState.oddLinks.get(pos))));
			}
		});
	}
}
