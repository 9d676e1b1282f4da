/*
 * Shows a grid of promoted apps fetched as JSON, plus a start button that opens Splash.
 * AppLoadTask runs the fetch when the static AdState.loadPending flag is set. It fills the static
 * appLinks and AdState image lists, which later creations reuse. Tapping a grid cell opens the
 * link at that position in appLinks.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.christmas.photoeffect.neditor.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartApps extends Activity {
	private static String moreAppsUrl = "http://moreapps.example/apps=Christmas%20PhotoFrame%20AS";
	public GridView appGrid;
	public AppsAdapter appAdapter;
	/**
	 * Static, so links survive across instances. It stays in step with AdState.evenImageUrls index
	 * for index, which the adapter and the click handler both rely on.
	 */
	static ArrayList<String> appLinks;
	ImageView startButton;
	ProgressBar progressBar;
	JSONArray apps = null;

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}
	/**
	 * Any exception, including appLinks still being null, is swallowed and the grid stays empty.
	 */
	public void showApps() {
		try {
			if (appLinks.size() > 0) {
				appAdapter = new AppsAdapter(this, appLinks,AdState.evenImageUrls);
				appGrid.setAdapter(appAdapter);
			}
		} catch (Exception e) {
		}
	}

	@Override
	@SuppressLint({"NewApi"})
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, MoreApps.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_apps);
		startButton = (ImageView) findViewById(R.id.btnstart);
		progressBar = (ProgressBar) findViewById(R.id.app_progress);
		appGrid = (GridView) findViewById(R.id.app_grid);
		// With a network, the flag is cleared before the task starts, so later creations reuse its
		// lists. Without one, the flag stays set so the next creation retries. loadStatus records
		// the outcome as 0 or 1.
		if (AdState.loadPending) {
			if (isNetworkAvailable()) {
				AdState.loadPending = false;
				AdState.loadStatus = 0;
				new AppLoadTask().execute();
			} else {
				AdState.loadStatus = 1;
			}
		} else {
			// The lists are already loaded, so this branch shows them without fetching again.
			progressBar.setVisibility(View.INVISIBLE);
			if (!isNetworkAvailable() && appLinks.size() != 0) {
				appAdapter = new AppsAdapter(this, appLinks,AdState.evenImageUrls);
				appGrid.setAdapter(appAdapter);
			} else if (AdState.loadPending) {
				try {
					AdState.loadPending = false;
					new AppLoadTask().execute();
				} catch (Exception e) {
				}
			} else {
				try {
					if (appLinks.size() != 0) {
						appAdapter = new AppsAdapter(this, appLinks,AdState.evenImageUrls);
						appGrid.setAdapter(appAdapter);
					}
				} catch (Exception e2) {
				}
			}
		}
		appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
				// pos maps straight into appLinks because the adapter was built from that same
				// list.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLinks.get(pos))));
			}
		});

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startButton.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rotate));
				// Finishing after starting Splash keeps this screen off the back stack.
				startActivity(new Intent(StartApps.this,Splash.class));
				finish();
			}
		});
	}

	private class AppLoadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The fetch result may be null. In that case the fresh lists below stay empty and
			// showApps sets no adapter.
			String json = new JsonFetcher().fetch(moreAppsUrl,1);
			// New lists replace any earlier ones, so a reload never keeps entries from a previous
			// fetch.
			appLinks = new ArrayList<String>();
			AdState.evenImageUrls = new ArrayList<String>();
			AdState.oddLinks = new ArrayList<String>();
			AdState.oddImageUrls=new ArrayList<String>();
			if (json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					apps = jsonObj.getJSONArray("Apps");
					for (int i = 0; i < apps.length(); i++) {
						JSONObject c = apps.getJSONObject(i);
						String link = c.getString("Link");
						String image = c.getString("path");

						// Skips this app's own entry; even and odd entries go to separate lists
						if (image.indexOf("Christmas%20PhotoFrame%20AS.png") == -1) {
							// Parity uses the raw JSON index, so skipped entries do not shift the
							// others. Example: with entries 0 to 3 and entry 2 skipped, entry 0
							// goes to the even lists and entries 1 and 3 go to the odd lists.
							if (i % 2 == 0) {
								appLinks.add(link);
								AdState.evenImageUrls.add("http://moreapps.example/apps/moreapps/" + image);
							} else {
								AdState.oddLinks.add(link);
								AdState.oddImageUrls.add("http://moreapps.example/apps/moreapps/" + image);
							}
						}
					}
				} catch (JSONException e) {
					// A parse error stops the loop but keeps the entries already added.
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the lists are filled, so showApps sees the new appLinks.
			progressBar.setVisibility(View.GONE);
			showApps();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	
}
