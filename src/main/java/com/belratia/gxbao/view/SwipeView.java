package com.belratia.gxbao.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides left to show the delete view at its right edge. Its content is laid out
 * as wide as the row plus the delete view, which stays out of sight until the row slides.
 */
public class SwipeView extends FrameLayout {
	/** 删除按钮的宽度(dp) */
	private static final int HOLDER_WIDTH = 80;
	private int mHolderWidth;
	private int mLastX;
	private OnSlideListener mOnSlideListener;

	public SwipeView(Context context) {
		super(context);
		mHolderWidth = Math.round(HOLDER_WIDTH * getResources().getDisplayMetrics().density);
	}

	public void setContentItemView(View view) {
		addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		View content = getChildAt(0);
		content.measure(MeasureSpec.makeMeasureSpec(width + mHolderWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(width, content.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View content = getChildAt(0);
		content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
	}

	/** 收起删除按钮 */
	public void shrink() {
		if (getScrollX() != 0) {
			scrollTo(0, 0);
			notifySlide(OnSlideListener.SLIDE_STATUS_OFF);
		}
	}

	/**
	 * Follows a horizontal drag that SwipeListView hands on: the row moves with the finger, and on
	 * release it opens fully when dragged past half the delete view, else it closes.
	 */
	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			if (getScrollX() == 0) {
				notifySlide(OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			int scrollX = Math.max(0, Math.min(mHolderWidth, getScrollX() + mLastX - x));
			scrollTo(scrollX, 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getScrollX() * 2 > mHolderWidth) {
				scrollTo(mHolderWidth, 0);
				notifySlide(OnSlideListener.SLIDE_STATUS_ON);
			} else {
				scrollTo(0, 0);
				notifySlide(OnSlideListener.SLIDE_STATUS_OFF);
			}
			break;
		default:
			break;
		}
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}
}
