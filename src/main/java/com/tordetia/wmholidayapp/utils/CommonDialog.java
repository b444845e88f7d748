/*
 * Keeps a single loading dialog for the whole app in static fields, along with the context it was
 * shown in. A show on another screen first dismisses the old dialog.
 */
package com.tordetia.wmholidayapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载中对话框
 */
public class CommonDialog {

	private static ProgressDialog dialog;
	private static Context dialogContext;

	/** 显示加载框;同一界面已在显示时不重复显示 */
	public static void showProgressDialog(Context ct) {
		if (dialog != null && dialog.isShowing() && dialogContext == ct) {
			return;
		}
		hideProgressDialog();
		dialogContext = ct;
		dialog = ProgressDialog.show(ct, null, "加载中...", true, true);
	}

	/** 关闭加载框,没有显示时什么也不做 */
	public static void hideProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The fields are cleared even when nothing is showing, so the next show always builds a
		// new dialog.
		dialog = null;
		dialogContext = null;
	}
}
