// Stand-in for Android-PullToRefresh's ILoadingLayout: the labels of a pull-to-refresh end, written
// for this app; the real library can't be had here.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	/** Shown while the user pulls, before the pull is far enough to refresh. */
	void setPullLabel(CharSequence pullLabel);

	/** Shown while refreshing (until onRefreshComplete); setting it then updates the shown text. */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** Shown while the pull is far enough that letting go refreshes. */
	void setReleaseLabel(CharSequence releaseLabel);
}
