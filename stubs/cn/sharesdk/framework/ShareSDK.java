/* Stand-in for ShareSDK (cn.sharesdk), QQ sign-in only: not the real library. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** Nothing to set up in the stand-in. */
	public static void initSDK(Context context) {
	}
}
