package com.belratia.gxbao.Common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height list of the company screens: the same view as MyListView.
 */
public class NoScroListView extends MyListView {

	public NoScroListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
