/*
 * Holds the chosen frame over a movable photo inside one FrameLayout. The frame comes from the
 * intent extra, falling back to the red frame. The pick button asks the gallery for an image under
 * request 1000, and the result is decoded into the touch view. Done renders the whole layout, with
 * the photo where the user placed it, into a bitmap kept in a static field for SaveShareActivity.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.christmas.photoeffect.neditor.R;

import java.io.InputStream;

// Puts a photo from the gallery under the chosen frame; Done draws both and opens SaveShareActivity
public class WorkActivity extends AppCompatActivity implements View.OnClickListener {
	public static final String EXTRA_FRAME = "frame";
	/**
	 * This is shared with the next screen by static reference, so it holds the last Done result
	 * until Done runs again.
	 */
	public static Bitmap editedBitmap;
	FrameLayout workArea;
	TouchImageView photoImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work);
		workArea = (FrameLayout) findViewById(R.id.workArea);
		photoImage = (TouchImageView) findViewById(R.id.photoIMG);
		((ImageView) findViewById(R.id.frameIMG)).setImageResource(getIntent().getIntExtra(EXTRA_FRAME, R.drawable.frame_red));
		findViewById(R.id.pickIMG).setOnClickListener(this);
		findViewById(R.id.doneIMG).setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				photoImage.setImageBitmap(BitmapFactory.decodeStream(in));
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onClick(View view) {
		if (view.getId() == R.id.pickIMG) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
		} else {
			// The bitmap is sized to the layout as laid out, and draw renders the layout's
			// children at their current positions and matrices.
			editedBitmap = Bitmap.createBitmap(workArea.getWidth(), workArea.getHeight(), Bitmap.Config.ARGB_8888);
			workArea.draw(new Canvas(editedBitmap));
			startActivity(new Intent(this, SaveShareActivity.class));
		}
	}
}
