/*
 * Shows the edited picture from WorkActivity with a strip of effect thumbnails, lets the user
 * stack extra gallery images over it, and saves or shares a snapshot of the composed layout.
 * onCreate binds the views and wires the thumbnail strip, and the five buttons all route through
 * onClick. A picked image comes back through onActivityResult, is decoded smaller and rotated
 * upright, then is added on top in galleryLayout. Saving and sharing each run an AsyncTask that
 * snapshots centerLayout on the UI thread, writes it with ImageSaver in the background, then shows
 * a toast or a share chooser.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.christmas.photoeffect.neditor.R;
import com.editor.common.storage.BitmapStore;
import com.editor.common.storage.ImageSaver;
import com.editor.data.EffectList;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class SaveShareActivity extends AppCompatActivity implements View.OnClickListener {
    public FrameLayout galleryLayout;
    public HorizontalListView horizontalList;
    RelativeLayout centerLayout;
    ImageView psImage;
    ImageView removeImage;
    ImageView myAlbumImage;
    ImageView saveImage;
    ImageView shareImage;
    ImageView finalImage;
    ProgressDialog progressDialog;
    /**
     * Snapshot of centerLayout taken in a task's onPreExecute and read by its background save.
     * SaveTask and ShareTask both overwrite it.
     */
    Bitmap layoutBitmap;

    InterstitialAd interstitialAd;
    private ThumbnailAdapter thumbnailAdapter = null;

    /**
     * Returns the decode divisor for a target size, and stays at 1 when the image already fits
     * within reqWidth by reqHeight. Example: a 4000 by 3000 photo with 300 by 300 gives
     * round(13.33)=13 and round(10)=10, so 10 is used. Android's decoder may round this down to a
     * power of two.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Decodes the file twice, first only the bounds to pick inSampleSize and then the real pixels,
     * and finally rotates the result by its EXIF orientation. Returns null whenever a step inside
     * the try throws, for example when the decode gave a null bitmap, so callers must check the
     * result.
     */
    private Bitmap decodeSampledBitmap(String pathName,
                                       int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);

        Bitmap bitmap1 = null;
        try {
            ExifInterface exif = new ExifInterface(pathName);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Orientations other than the three rotations, including normal and the flips, leave
            // the matrix as identity, so the copy below keeps the decoded pixels unrotated.
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // The filter flag smooths the rotated copy. This copy is the bitmap returned, not the
            // sampled original.
            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap1;
    }


    // Loads and shows an interstitial once the shared click counter reaches a limit
    private void showInterstitialAd() {
        // AdState.clickCount is static and shared with other screens, so clicks counted here and
        // elsewhere add up toward the same limits.
        AdState.clickCount++;
        if (AdState.clickCount == AdState.clickLimit || AdState.clickCount == AdState.nextLimit(AdState.minClicks, AdState.clickLimit)) {
            // Resetting to zero restarts the count, so the next ad needs a fresh run of clicks.
            AdState.clickCount = 0;
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // The ad is shown only from onAdClosed, and only when it reports loaded. A failed load
            // is left to the base listener.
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

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * centerLayout and galleryLayout are looked up through the given activity, while the buttons
     * use this. onCreate passes this, so both resolve in the same layout. Must run after
     * setContentView, and every button registered here routes to onClick.
     */
    public void bindViews(Activity activity) {


        centerLayout = (RelativeLayout) activity.findViewById(R.id.sscenter);

        finalImage = (ImageView) this.findViewById(R.id.finalIMG);
        galleryLayout = (FrameLayout) activity.findViewById(R.id.galleryLayout);
        psImage = (ImageView) this.findViewById(R.id.psIMG);
        psImage.setOnClickListener(this);
        removeImage = (ImageView) this.findViewById(R.id.removeIMG);
        removeImage.setOnClickListener(this);
        myAlbumImage = (ImageView) this.findViewById(R.id.myalbumIMG);
        myAlbumImage.setOnClickListener(this);
        saveImage = (ImageView) this.findViewById(R.id.saveIMG);
        saveImage.setOnClickListener(this);
        shareImage = (ImageView) this.findViewById(R.id.shareIMG);
        shareImage.setOnClickListener(this);
    }

    /**
     * Each picked image becomes a new TouchImageView drawn on top of the earlier ones. The remove
     * button pops the last child added here.
     */
    public void addImageToGallery(Bitmap image) {
        TouchImageView iv = new TouchImageView(getApplicationContext());
        iv.setImageBitmap(image);
        galleryLayout.addView(iv);
    }

    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Stretches the image to the exact screen width and height without keeping the aspect ratio.
     * It also publishes the result through the static BitmapStore.bitmap for other code to read.
     */
    public void scaleAndShow(Bitmap bitmap) {
        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, getScreenWidth(), getScreenHeight(), true);
        addImageToGallery(bitmap1);
        BitmapStore.bitmap = bitmap1;
    }

    /**
     * Must run on the UI thread, which is why both tasks call it from onPreExecute. The drawing
     * cache is read before it is disabled again, so the snapshot reflects what is currently shown.
     */
    public Bitmap getLayoutBitmap() {
        centerLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(centerLayout.getDrawingCache());
        centerLayout.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 2000 is the request code the psIMG button passes to the picker, so only picker results
        // are handled.
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // Resolves the content URI to a file path through the DATA column, because the
                // decoder and ExifInterface below work on paths.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getContentResolver().query(uri, filePath, null, null, null);
                if (c == null) return;
                int columnIndex = c.getColumnIndex(filePath[0]);
                // An empty cursor or a missing column leaves picturePath null. The guard below
                // then skips scaleAndShow when no bitmap comes back.
                String picturePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
                c.close();
                // 300 by 300 only bounds the sample size. scaleAndShow then stretches the result
                // to full screen.
                Bitmap bitmap = decodeSampledBitmap(picturePath, 300, 300);
                if (bitmap != null) scaleAndShow(bitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide-out animation pair when leaving, matching the slide-in pair set in
        // onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_saveshare);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        bindViews(this);
        // WorkActivity.editedBitmap is a static set elsewhere. It is both the picture shown here
        // and the source that every effect starts from.
        finalImage.setImageBitmap(WorkActivity.editedBitmap);
        horizontalList = (HorizontalListView) findViewById(R.id.horlist);
        thumbnailAdapter = new ThumbnailAdapter(SaveShareActivity.this, WorkActivity.editedBitmap);
        horizontalList.setAdapter(thumbnailAdapter);
        horizontalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Shows the unfiltered picture while the effect is computed. The task also starts
                // from editedBitmap, so effects never stack on each other.
                finalImage.setImageBitmap(WorkActivity.editedBitmap);
                final ProgressDialog dialog = new ProgressDialog(SaveShareActivity.this);
                // Non-cancelable, so the user cannot pick another thumbnail while a task runs. The
                // listener dismisses it when the bitmap arrives.
                dialog.setCancelable(false);
                dialog.setMessage("Loading...");
                dialog.show();
                // The clicked position indexes EffectList.effectIds, so that list must hold an id
                // for every position the strip can report.
                new ImageLoadTask(SaveShareActivity.this, WorkActivity.editedBitmap, new ImageLoadTask.ImageLoadListener() {
                    public void onImageLoaded(Bitmap bitmap) {
                        dialog.dismiss();
                        finalImage.setImageBitmap(bitmap);
                    }
                }).execute(EffectList.effectIds.get(position));
            }
        });
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.myalbumIMG:
                startActivity(new Intent(this, MyAlbumActivity.class));
                return;
            case R.id.psIMG:
                startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2000);
                return;
            case R.id.removeIMG:
                // Removes only the most recently added image. With none left, it asks the user to
                // pick one instead.
                if (galleryLayout.getChildCount() > 0) {
                    galleryLayout.removeViewAt(galleryLayout.getChildCount() - 1);
                    return;
                } else
                    Toast.makeText(getApplicationContext(), "Select One Image", Toast.LENGTH_SHORT).show();
                return;
            case R.id.saveIMG:
                // Counts this click toward the interstitial before the save starts. The save runs
                // whether or not an ad appears.
                showInterstitialAd();
                // An empty String array matches the String[] cast in doInBackground.
                new SaveTask().execute(new String[0]);
                return;
            case R.id.shareIMG:
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                // Sharing needs an active network that is both available and connected. Otherwise
                // nothing is saved and only a toast is shown.
                if (conMgr.getActiveNetworkInfo() != null
                        && conMgr.getActiveNetworkInfo().isAvailable()
                        && conMgr.getActiveNetworkInfo().isConnected()) {
                    new ShareTask().execute(new String[0]);
                    return;
                }
                Toast.makeText(getApplicationContext(), "Internet Connection Not Available.", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    /**
     * Raw AsyncTask. onPreExecute captures the layout on the UI thread, saveInBackground writes it
     * off the UI thread, and the toast follows in onPostExecute.
     */
    class SaveTask extends AsyncTask {
        SaveTask() {
        }

        /**
         * Always returns null, so the file argument of showSavedToast carries nothing and the
         * message is fixed.
         */
        protected String saveInBackground(String... params) {
            new ImageSaver().save(getApplicationContext(), layoutBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            showSavedToast((String) result);
        }

        protected void showSavedToast(String file) {
            // Dismisses the dialog created in onPreExecute, reached through the shared field.
            progressDialog.dismiss();
            Toast.makeText(getApplicationContext(), "File saved to gallery!", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SaveShareActivity.this);
            progressDialog.setMessage("Saving Image...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Captured here rather than in the background, because the view's drawing cache must
            // be read on the UI thread.
            layoutBitmap = getLayoutBitmap();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return saveInBackground((String[]) objects);
        }
    }

    /**
     * Does the same capture and save as SaveTask, then opens a share chooser for the saved file
     * instead of a toast.
     */
    class ShareTask extends AsyncTask {
        ShareTask() {
        }

        protected String saveInBackground(String... strings) {
            new ImageSaver().save(getApplicationContext(), layoutBitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            launchShareIntent((String) result);
        }

        protected void launchShareIntent(String result) {
            progressDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("image/png");
                    // Rebuilds the file from ImageSaver.folder() and the static
                    // ImageSaver.savedFileName, so it shares whatever file that static names at
                    // this moment. The package name is the FileProvider authority, so it must
                    // match the provider the app declares.
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(SaveShareActivity.this, getPackageName(), new File(ImageSaver.folder(), ImageSaver.savedFileName)));
                    startActivity(Intent.createChooser(intent, "Share via"));
                }
            });
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SaveShareActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Overwrites layoutBitmap, which SaveTask also writes, before the background save
            // reads it.
            layoutBitmap = getLayoutBitmap();
        }

        @Override
        protected Object doInBackground(Object[] strings) {
            return saveInBackground((String[]) strings);
        }
    }
}
