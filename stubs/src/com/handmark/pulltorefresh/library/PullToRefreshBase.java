// Stand-in for Android-PullToRefresh's PullToRefreshBase: a small pull-to-refresh container written
// for this app (a vertical LinearLayout: the refreshable view over a footer label that shows while
// the end is pulled and refreshed); the real library can't be had here.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		/** The user pulled down at the start of the view. */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** The user pulled up at the end of the view. */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** A pull this far (in dp) past the start of the drag refreshes when let go. */
	private static final int REFRESH_DISTANCE_DP = 40;

	private final T refreshableView;
	private final TextView footer;
	private final int touchSlop;
	private final int refreshDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private CharSequence pullLabel = "上拉加载", refreshingLabel = "加载中", releaseLabel = "松开加载";
	private boolean refreshing;
	// the gesture: where it began, and whether the end is being pulled
	private float initialY;
	private boolean pulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
		refreshableView = createRefreshableView(context);
		footer = new TextView(context);
		footer.setPadding(refreshDistance / 3, refreshDistance / 3, refreshDistance / 3, refreshDistance / 3);
		footer.setGravity(Gravity.CENTER);
		footer.setVisibility(View.GONE);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view that is pulled (called once, from the constructor). */
	protected abstract T createRefreshableView(Context context);

	/** Whether the refreshable view shows its last content, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** The labels of the end; this container has no start label. */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			public void setPullLabel(CharSequence label) {
				if (includeEnd) pullLabel = label;
			}

			public void setRefreshingLabel(CharSequence label) {
				if (includeEnd) {
					refreshingLabel = label;
					if (refreshing) footer.setText(label);
				}
			}

			public void setReleaseLabel(CharSequence label) {
				if (includeEnd) releaseLabel = label;
			}
		};
	}

	/** Ends the refresh: hides the label shown since the pull. */
	public final void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			pulling = false;
			return false;
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE ? startPull(event.getY()) : pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// reached only when no child took the touch
			initialY = event.getY();
			pulling = false;
			return !refreshing && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH);
		case MotionEvent.ACTION_MOVE:
			if (!startPull(event.getY())) {
				return false;
			}
			show(pulledFarEnough(event.getY()) ? releaseLabel : pullLabel);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling) {
				return false;
			}
			pulling = false;
			if (event.getActionMasked() == MotionEvent.ACTION_UP && pulledFarEnough(event.getY())) {
				refreshing = true;
				show(refreshingLabel);
				if (listener != null) {
					listener.onPullUpToRefresh(this);
				}
			} else {
				footer.setVisibility(View.GONE);
			}
			return true;
		default:
			return pulling;
		}
	}

	/** Starts pulling once the drag passes the touch slop upwards while the end shows. */
	private boolean startPull(float y) {
		if (!pulling && !refreshing && y - initialY < -touchSlop
				&& (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
			pulling = true;
		}
		return pulling;
	}

	private boolean pulledFarEnough(float y) {
		return initialY - y >= refreshDistance;
	}

	private void show(CharSequence text) {
		footer.setText(text);
		footer.setVisibility(View.VISIBLE);
	}
}
