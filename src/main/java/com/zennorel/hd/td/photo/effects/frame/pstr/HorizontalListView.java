package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

// Shows its adapter's items in a row that scrolls sideways
public class HorizontalListView extends Gallery {
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
