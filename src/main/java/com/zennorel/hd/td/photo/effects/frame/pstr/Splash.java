/*
 * Main screen that shows frame choices in a two-column grid, with a banner ad bar and an
 * interstitial counted on each finger lift over the grid. onCreate loads the banner only when a
 * network is connected at creation time. onResume asks AdHelper for its start and banner ads each
 * time the screen comes back. Pressing back leaves for MoreApps.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.christmas.photoeffect.neditor.R;
import com.editor.common.adapter.FrameGridAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends AppCompatActivity {
    AdView bannerAdView;
    Handler handler;
    RecyclerView frameGrid;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    FrameLayout adBar;
    InterstitialAd interstitialAd;

    /**
     * Adds a horizontally centered, wrap-content banner to the given bar and starts loading it.
     * The handler is created here on the UI thread, so messages the listener sends are handled
     * there, where adBar may be touched.
     */
    private void loadBannerAd(FrameLayout viewGroup) {
        // Message 121 from the banner listener makes the ad bar visible
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // by default.
                return false;
            }
        });
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.admob_banner));
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdListener(new BannerAdListener(this, handler));
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        viewGroup.addView(bannerAdView, adParams);
        bannerAdView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");
        Log.e("error", "admob called");
    }

    /**
     * Counts only an active network that is connected. A network still connecting returns false,
     * unlike the check in StartApps, which accepts connecting too.
     */
    private boolean isNetworkConnected() {
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // Loads and shows an interstitial once the shared click counter reaches a limit
    private void showInterstitialAd() {
        // The counter is the static AdState.clickCount shared with SaveShareActivity, so grid
        // touches and save clicks count together.
        AdState.clickCount++;
        if (AdState.clickCount == AdState.clickLimit || AdState.clickCount == AdState.nextLimit(AdState.minClicks, AdState.clickLimit)) {
            AdState.clickCount = 0;
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListenerBase(this) {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBackPressed() {
        // Back opens MoreApps and closes this screen, rather than returning to an earlier one.
        super.onBackPressed();
        startActivity(new Intent(this, MoreApps.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        AppTracker.track(this, "ASChristmasPF", "Christmas Photo Frame (appstore)");

        adBar = (FrameLayout) findViewById(R.id.adBar);
        // Checked once per creation. When offline, no banner is ever requested and adBar keeps the
        // visibility the layout gives it.
        if (isNetworkConnected()) {
            loadBannerAd(adBar);
        }
        frameGrid = (RecyclerView) findViewById(R.id.recycler_view);
        frameGrid.setHasFixedSize(true);
        // Two columns. setHasFixedSize above tells the RecyclerView that changes to its items do
        // not alter its own size.
        layoutManager = new GridLayoutManager(this, 2);
        frameGrid.setLayoutManager(layoutManager);
        adapter = new FrameGridAdapter(this);
        frameGrid.setAdapter(adapter);
        frameGrid.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP counts, so each tap or scroll gesture adds one click. Returning
                // false leaves the event for the grid to scroll and handle item taps.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showInterstitialAd();
                }
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each AdHelper call has its own try, so a failure in the start ad still lets the banner
        // call run.
        try {
            AdHelper.showStartAd(this, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AdHelper.showBannerAd(this, getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
