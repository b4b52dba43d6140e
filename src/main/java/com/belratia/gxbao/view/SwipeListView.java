/*
 * Routes touches between scrolling the list and sliding one row sideways. On each down it closes
 * the previously open row if another row is touched, and records the touched SwipeView in the
 * static mSwipeView. Once a move goes past the touch slop more horizontally than vertically, the
 * list intercepts and forwards the rest of the gesture to that row.
 */
package com.belratia.gxbao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * The contact list: a horizontal drag goes to the row under the finger, which slides to show its
 * delete view; a vertical drag scrolls the list.
 */
public class SwipeListView extends ListView {
	/** 当前滑动的行 */
	public static SwipeView mSwipeView;
	private int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mHorizontal;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
			mHorizontal = false;
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position yields the child index. A point on no row gives a negative index, for which
			// getChildAt returns null.
			View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
			if (mSwipeView != null && mSwipeView != row) {
				mSwipeView.shrink();
			}
			if (row instanceof SwipeView) {
				mSwipeView = (SwipeView) row;
				mSwipeView.onRequireTouchEvent(event);
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && isHorizontalDrag(event)) {
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean wasHorizontal = mHorizontal;
		if (mSwipeView != null && isHorizontalDrag(event)) {
			// The first horizontal event sends the list a cancel, so it drops its own press and
			// scroll handling; later events go straight to the row.
			if (!wasHorizontal) {
				// 列表不再跟随这次触摸
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			mSwipeView.onRequireTouchEvent(event);
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean isHorizontalDrag(MotionEvent event) {
		if (!mHorizontal && event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(event.getX() - mDownX);
			// With a slop of 16 px, a move of 20 across and 10 down turns horizontal, while 20
			// across and 25 down does not. Once true, the flag stays set until the next down
			// resets it.
			mHorizontal = dx > mTouchSlop && dx > Math.abs(event.getY() - mDownY);
		}
		return mHorizontal;
	}
}
