/* Stand-in for the Alipay pay service (com.alipay.sdk.app.PayTask), a billing stand-in: not the real library.
 * It answers unpaid (用户取消). Only a test can make it answer paid, with setPaidForTest(true): the next pay then
 * answers 9000 with a result echoing the order info and success="true", and the stand-in returns to unpaid. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paidForTest) {
			paidForTest = false;
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
