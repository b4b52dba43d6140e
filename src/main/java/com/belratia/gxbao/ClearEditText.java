/*
 * An EditText that draws a gray round mark in its right compound-drawable slot while it holds
 * text, and empties itself when a touch is released over that slot. It listens to its own text
 * changes, so the mark's visibility follows every edit, including the setText("") that a tap on
 * the mark makes.
 */
package com.belratia.gxbao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear mark at its right while it holds text; tapping the mark empties
 * it.
 */
public class ClearEditText extends EditText implements TextWatcher {
	/**
	 * A gray oval built once in the constructor. It is only put into or taken out of the right
	 * slot, never rebuilt.
	 */
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is 20 dp in pixels; at density 2.0 it gives 40, so the mark is 40 by 40 px. The
		// bounds must be set because setCompoundDrawables draws a drawable at its own bounds.
		int size = Math.round(20 * getResources().getDisplayMetrics().density);
		GradientDrawable mark = new GradientDrawable();
		mark.setShape(GradientDrawable.OVAL);
		mark.setColor(Color.GRAY);
		mark.setBounds(0, 0, size, size);
		mClearDrawable = mark;
		setClearIconVisible(false);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables the layout may have set, and swaps only index
		// 2, the right one.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A release counts only while the mark is shown and lies in the right padding area. For
		// example, with width 600 and total right padding 60, x must be above 540.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
