/* Stand-in for ShareSDK (cn.sharesdk), QQ sign-in only: not the real library. */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

	public static final String NAME = "QQ";

	public QQ(Context context) {
	}

	@Override
	public String getName() {
		return NAME;
	}
}
