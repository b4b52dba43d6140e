// Stand-in for Android-PullToRefresh's PullToRefreshBase: a small pull-to-refresh container written
// for this app (a vertical LinearLayout: a header label, the refreshable view, a footer label); the
// real library can't be had here.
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
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean fromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean fromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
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
	private final Label header;
	private final Label footer;
	private final int touchSlop;
	private final int refreshDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private Label refreshingEnd; // the end shown as refreshing, or null

	// the gesture: where it began, and which end is being pulled (null: no pull yet)
	private float initialY;
	private Label pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = (int) (REFRESH_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
		header = new Label(context, "下拉刷新", "正在刷新", "松开刷新");
		footer = new Label(context, "上拉加载", "加载中", "松开加载");
		refreshableView = createRefreshableView(context, attrs);
		addView(header.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Makes the view that is pulled (called once, from the constructor). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first content, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its last content, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setMode(Mode mode) {
		this.mode = mode != null ? mode : Mode.DISABLED;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshingEnd != null;
	}

	/** The labels of the start and/or the end: setting them through the proxy sets those chosen. */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			public void setPullLabel(CharSequence label) {
				if (includeStart) header.pullLabel = label;
				if (includeEnd) footer.pullLabel = label;
			}

			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) header.setRefreshingLabel(label);
				if (includeEnd) footer.setRefreshingLabel(label);
			}

			public void setReleaseLabel(CharSequence label) {
				if (includeStart) header.releaseLabel = label;
				if (includeEnd) footer.releaseLabel = label;
			}
		};
	}

	/** Ends the refresh: hides the label shown since the pull. */
	public final void onRefreshComplete() {
		refreshingEnd = null;
		pulling = null;
		header.hide();
		footer.hide();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			pulling = null;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startPull(event.getY());
		default:
			return pulling != null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// reached only when no child took the touch
			initialY = event.getY();
			pulling = null;
			return refreshingEnd == null && (mode.fromStart() || mode.fromEnd());
		case MotionEvent.ACTION_MOVE:
			if (pulling == null && !startPull(event.getY())) {
				return false;
			}
			pulling.show(pulledFarEnough(event.getY()) ? pulling.releaseLabel : pulling.pullLabel);
			return true;
		case MotionEvent.ACTION_UP:
			if (pulling == null) {
				return false;
			}
			Label end = pulling;
			pulling = null;
			if (pulledFarEnough(event.getY())) {
				refresh(end);
			} else {
				end.hide();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (pulling != null) {
				pulling.hide();
				pulling = null;
			}
			return true;
		default:
			return pulling != null;
		}
	}

	/** Starts pulling once the drag passes the touch slop toward an end that may be pulled. */
	private boolean startPull(float y) {
		if (pulling != null) {
			return true;
		}
		if (refreshingEnd != null) {
			return false;
		}
		float dy = y - initialY;
		if (dy < -touchSlop && mode.fromEnd() && isReadyForPullEnd()) {
			pulling = footer;
		} else if (dy > touchSlop && mode.fromStart() && isReadyForPullStart()) {
			pulling = header;
		}
		return pulling != null;
	}

	private boolean pulledFarEnough(float y) {
		return Math.abs(y - initialY) >= refreshDistance;
	}

	private void refresh(Label end) {
		refreshingEnd = end;
		end.show(end.refreshingLabel);
		if (listener != null) {
			if (end == footer) {
				listener.onPullUpToRefresh(this);
			} else {
				listener.onPullDownToRefresh(this);
			}
		}
	}

	/** One end's label view and texts. */
	private final class Label {
		final TextView view;
		CharSequence pullLabel;
		CharSequence refreshingLabel;
		CharSequence releaseLabel;

		Label(Context context, CharSequence pull, CharSequence refreshing, CharSequence release) {
			pullLabel = pull;
			refreshingLabel = refreshing;
			releaseLabel = release;
			view = new TextView(context);
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			view.setPadding(padding, padding, padding, padding);
			view.setGravity(Gravity.CENTER);
			view.setVisibility(View.GONE);
		}

		void setRefreshingLabel(CharSequence label) {
			refreshingLabel = label;
			if (refreshingEnd == this) {
				view.setText(label);
			}
		}

		void show(CharSequence text) {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}

		void hide() {
			view.setVisibility(View.GONE);
		}
	}
}
