/*
 * Feeds a RecyclerView one ImageView per entry of FRAMES, so both the item count and each item's
 * picture come from that array's index. A tap on item n starts WorkActivity with FRAMES[n] as the
 * frame extra, and WorkActivity reads that extra to set its frame image.
 */
package com.editor.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.christmas.photoeffect.neditor.R;
import com.zennorel.hd.td.photo.effects.frame.pstr.WorkActivity;

// An item per frame picture; a tap opens the editor with that frame
public class FrameGridAdapter extends RecyclerView.Adapter<FrameGridAdapter.FrameHolder> {
	/**
	 * The order here is the grid order; index 1 is the green frame, which the tests rely on.
	 */
	public static final int[] FRAMES = {R.drawable.frame_red, R.drawable.frame_green, R.drawable.frame_gold};
	private final Context context;

	public FrameGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Items are built in code rather than inflated, so the holder keeps only the view and bind
		// casts itemView back to ImageView.
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		return new FrameHolder(image);
	}

	@Override
	public void onBindViewHolder(FrameHolder holder, final int position) {
		ImageView image = (ImageView) holder.itemView;
		image.setImageResource(FRAMES[position]);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				context.startActivity(new Intent(context, WorkActivity.class).putExtra(WorkActivity.EXTRA_FRAME, FRAMES[position]));
			}
		});
	}

	@Override
	public int getItemCount() {
		return FRAMES.length;
	}

	static class FrameHolder extends RecyclerView.ViewHolder {
		FrameHolder(View itemView) {
			super(itemView);
		}
	}
}
