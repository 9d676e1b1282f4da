/*
 * Drives the app's screens under Robolectric, one test per job, with a local HTTP server that
 * answers the more-apps request. Before each test, serve starts that server, points HTTP at it as
 * a proxy, makes background tasks run inline and resets the pending flag; after each test the
 * server stops. Helpers start an activity or click a view and then drain the main looper, so
 * posted callbacks finish before any assert. Shared statics such as the AdState counts and
 * WorkActivity.editedBitmap are set directly wherever a test needs a known value.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.christmas.photoeffect.neditor.R;
import com.editor.common.storage.BitmapStore;
import com.editor.common.storage.ImageSaver;
import com.editor.data.EffectList;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import moreapps.MoreAppsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

// A test a job of JOBS.md, through the screens as the app joins them
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	static final String APP = "market://details?id=com.example.";
	/**
	 * This is rgb(200, 50, 20), whose weighted grey is 91 per channel, as job8 checks.
	 */
	static final int COLOUR = Color.rgb(200, 50, 20);
	static HttpServer server;

	// Serves the list through the more-apps stand-in and runs background tasks at once
	static void serve(File list) throws Exception {
		server = MoreAppsServer.start(0, list);
		// With the proxy set, every plain HTTP request the app makes reaches the local server,
		// whatever host it names.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		// doInBackground now runs at once on the calling thread, while onPostExecute is still
		// posted to the main looper for idle to deliver.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Tests change this flag, so each test starts from the pending state.
		AdState.loadPending = true;
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup creates, starts, resumes and shows the activity; idle then delivers whatever it
		// posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static Intent next(Activity activity) {
		// This pops the next recorded started intent, so two calls return two different intents,
		// or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	static SaveShareActivity editor() {
		// A transparent 8 x 8 bitmap with one known pixel at (2, 3), so effect results can be read
		// from that pixel alone.
		WorkActivity.editedBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		WorkActivity.editedBitmap.setPixel(2, 3, COLOUR);
		return start(SaveShareActivity.class, null);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	@Before
	public void setUp() throws Exception {
		serve(new File("stubs/moreapps/apps.json"));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void job1StartLoadsTheAppsOnlineAndNothingOffline() {
		StartApps activity = start(StartApps.class, null);
		// The served list ends up split: StartApps keeps snowman and bells, and the shared odd
		// list gets santa and tree.
		assertEquals(Arrays.asList(APP + "snowman", APP + "bells"), StartApps.appLinks);
		assertEquals(Arrays.asList(APP + "santa", APP + "tree"), AdState.oddLinks);
		assertEquals(View.GONE, activity.progressBar.getVisibility());
		// A drawable on item 1 means its picture was downloaded and bound from the cache.
		assertNotNull(((ImageView) activity.appAdapter.getView(1, null, null)).getDrawable());

		AdState.loadPending = true;
		offline();
		start(StartApps.class, null);
		// Offline, the list is not fetched: the status becomes 1 and the pending flag stays set.
		assertEquals(1, AdState.loadStatus);
		assertTrue(AdState.loadPending);
	}

	@Test
	public void job1AListThatIsNotJsonLeavesTheGridEmpty() throws Exception {
		server.stop(0);
		// A PNG body is not JSON, so parsing fails and no links are kept.
		serve(new File("stubs/moreapps/tree.png"));
		start(StartApps.class, null);
		assertTrue(StartApps.appLinks.isEmpty());
	}

	@Test
	public void job2TappingAnAppOpensItsLink() {
		StartApps activity = start(StartApps.class, null);
		activity.appGrid.performItemClick(null, 1, 1);
		// The intents are compared as URI strings because Intent does not override equals.
		assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse(APP + "bells")).toUri(0), next(activity).toUri(0));
	}

	@Test
	public void job3StartTurnsAndOpensSplash() {
		StartApps activity = start(StartApps.class, null);
		activity.startButton.performClick();
		assertNotNull(activity.startButton.getAnimation());
		assertEquals(Splash.class.getName(), next(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void job4BackOpensMoreAppsWithTheOddApps() {
		StartApps activity = start(StartApps.class, null);
		activity.onBackPressed();
		// Starting MoreApps with the intent that Back recorded checks that Back aimed at that
		// screen.
		MoreApps moreApps = start(MoreApps.class, next(activity));
		assertEquals(2, moreApps.appGrid.getAdapter().getCount());
		moreApps.appGrid.performItemClick(null, 1, 1);
		assertEquals(APP + "tree", next(moreApps).getDataString());
		moreApps.onBackPressed();
		assertTrue(moreApps.isFinishing());

		Splash splash = start(Splash.class, null);
		splash.onBackPressed();
		assertEquals(MoreApps.class.getName(), next(splash).getComponent().getClassName());
	}

	@Test
	public void job5SplashShowsTwoColumnsOfFramesAndTheLoadedBanner() {
		Splash splash = start(Splash.class, null);
		// In these tests a banner load reports success at once, so the bar is already visible
		// after start.
		assertEquals(View.VISIBLE, splash.adBar.getVisibility());
		assertEquals(2, ((GridLayoutManager) splash.frameGrid.getLayoutManager()).getSpanCount());
		assertEquals(3, splash.frameGrid.getAdapter().getItemCount());

		offline();
		splash = start(Splash.class, null);
		assertNull(splash.bannerAdView);
	}

	@Test
	public void job6TouchUpsCountClicksAndTheLimitRequestsAnInterstitial() {
		Splash splash = start(Splash.class, null);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
		AdState.clickCount = 0;
		splash.frameGrid.dispatchTouchEvent(up);
		assertEquals(1, AdState.clickCount);
		assertNull(splash.interstitialAd);
		// This sets the count one below the limit, so the next touch reaches it: the count resets
		// to 0 and an interstitial is created.
		AdState.clickCount = AdState.clickLimit - 1;
		splash.frameGrid.dispatchTouchEvent(up);
		assertEquals(0, AdState.clickCount);
		assertNotNull(splash.interstitialAd);
		// nextLimit(3, 5) is 3 + nextInt(3), so it can only be 3, 4 or 5.
		for (int i = 0; i < 50; i++) {
			int limit = AdState.nextLimit(3, 5);
			assertTrue(limit >= 3 && limit <= 5);
		}
	}

	@Test
	public void job7AFrameOpensTheEditorWhoseDoneDrawsThePhotoInTheFrame() throws Exception {
		Splash splash = start(Splash.class, null);
		// Position 1 holds the green frame in FrameGridAdapter's order.
		splash.frameGrid.findViewHolderForAdapterPosition(1).itemView.performClick();
		Intent intent = next(splash);
		assertEquals(R.drawable.frame_green, intent.getIntExtra(WorkActivity.EXTRA_FRAME, 0));

		WorkActivity work = start(WorkActivity.class, intent);
		click(work, R.id.pickIMG);
		IntentForResult pick = shadowOf(work).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri photo = Uri.parse("content://gallery.example/images/7");
		// The shadow resolver maps the made-up URI to a 140-pixel-wide PNG from the app's
		// resources.
		shadowOf(work.getContentResolver()).registerInputStream(photo, new FileInputStream("src/main/res/drawable/btn_share.png"));
		shadowOf(work).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(140, work.photoImage.getDrawable().getIntrinsicWidth());

		click(work, R.id.doneIMG);
		assertEquals(work.workArea.getWidth(), WorkActivity.editedBitmap.getWidth());
		assertEquals(SaveShareActivity.class.getName(), next(work).getComponent().getClassName());
	}

	int pixelShown(SaveShareActivity activity) {
		return ((BitmapDrawable) activity.finalImage.getDrawable()).getBitmap().getPixel(2, 3);
	}

	@Test
	public void job8AnEffectShowsLoadingThenItsResult() {
		SaveShareActivity activity = editor();
		assertEquals(EffectList.effectIds.size(), activity.horizontalList.getAdapter().getCount());
		// Position and id both equal the effect id, since the effects are listed in EffectList
		// order.
		activity.horizontalList.performItemClick(null, EffectList.GREY, EffectList.GREY);
		// The loading message is checked before idle, while the effect's result has not yet been
		// delivered.
		assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		idle();
		assertEquals(Color.rgb(91, 91, 91), pixelShown(activity));
		activity.horizontalList.performItemClick(null, EffectList.ORIGINAL, EffectList.ORIGINAL);
		idle();
		assertEquals(COLOUR, pixelShown(activity));
	}

	@Test
	public void job9And10APickedPhotoIsLaidOnTopAndRemoveTakesItOff() {
		SaveShareActivity activity = editor();
		click(activity, R.id.removeIMG);
		assertEquals("Select One Image", ShadowToast.getTextOfLatestToast());

		click(activity, R.id.psIMG);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(2000, pick.requestCode);
		final String[] path = new String[1];
		Uri photo = Uri.parse("content://gallery.example/images/9");
		// The cursor answers every column with path[0], so the test chooses the file path the
		// activity gets for this URI.
		shadowOf(activity.getContentResolver()).setCursor(photo, new BaseCursor() {
			public boolean moveToFirst() { return true; }
			public int getColumnIndex(String column) { return 0; }
			public String getString(int column) { return path[0]; }
			public void close() { }
		});
		// path[0] is still null here, and the next URI has no cursor, so neither of these results
		// lays a photo on the picture.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://none")));
		assertEquals(0, activity.galleryLayout.getChildCount());
		path[0] = new File("src/main/res/drawable/btn_album.png").getAbsolutePath();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(activity.galleryLayout.getChildAt(0) instanceof TouchImageView);
		// The laid photo is scaled to the screen width and kept in BitmapStore.
		assertEquals(activity.getScreenWidth(), BitmapStore.bitmap.getWidth());

		click(activity, R.id.removeIMG);
		assertEquals(0, activity.galleryLayout.getChildCount());
	}

	@Test
	public void job11And13SaveWritesThePictureWhichTheAlbumShows() {
		SaveShareActivity activity = editor();
		// The count is reset so the save click shows up as exactly one counted click.
		AdState.clickCount = 0;
		click(activity, R.id.saveIMG);
		File saved = new File(ImageSaver.folder(), ImageSaver.savedFileName);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()) && saved.length() > 0);
		assertEquals("File saved to gallery!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AdState.clickCount);

		click(activity, R.id.myalbumIMG);
		MyAlbumActivity album = start(MyAlbumActivity.class, next(activity));
		assertEquals(1, album.albumGrid.getAdapter().getCount());
		assertEquals(saved.toURI().toString(), album.albumGrid.getAdapter().getItem(0));
	}

	@Test
	public void job12ShareOnlineOffersTheSavedFileAndOfflineSaysSo() {
		SaveShareActivity activity = editor();
		click(activity, R.id.shareIMG);
		Intent chooser = next(activity);
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Sharing hands out a content URI naming the folder and the saved file, with the space in
		// the folder name encoded as %20.
		assertEquals("content://com.christmas.photoeffect.neditor/p/Photo%20Frame/" + ImageSaver.savedFileName, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		offline();
		// Offline, share shows a toast instead of a chooser.
		click(activity, R.id.shareIMG);
		assertEquals("Internet Connection Not Available.", ShadowToast.getTextOfLatestToast());
	}
}
