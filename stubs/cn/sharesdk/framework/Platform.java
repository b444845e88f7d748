/* Stand-in for ShareSDK (cn.sharesdk), QQ sign-in only: not the real library. showUser signs in on a worker thread:
 * it completes (ACTION_USER_INFOR) with the user id given by the system property wm.qq.userid, else it cancels. */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public abstract String getName();

	/** True once this platform has a signed-in user. */
	public boolean isValid() {
		return db.getUserId() != null;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** The stand-in has no client app to hand over to. */
	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userId = System.getProperty("wm.qq.userid");
				if (userId == null || userId.isEmpty()) {
					listener.onCancel(Platform.this, ACTION_USER_INFOR);
					return;
				}
				db.userId = userId;
				listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
			}
		}).start();
	}
}
