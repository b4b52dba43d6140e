// Stand-in for ShareSDK's ShareSDK: the share service can't be had here, so there is nothing to set
// up; sharing goes through Android's own share chooser (see OnekeyShare).
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

	public static void initSDK(Context context) {
	}
}
