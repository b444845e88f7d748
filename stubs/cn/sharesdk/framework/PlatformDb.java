/* Stand-in for ShareSDK (cn.sharesdk), QQ sign-in only: not the real library. What a platform knows of its signed-in user. */
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;

	public String getUserId() {
		return userId;
	}
}
