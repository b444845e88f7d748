/* Stand-in for the Alipay pay service (com.alipay.sdk.app.PayTask), a billing stand-in: not the real library.
 * It answers unpaid (用户取消). Only a test can make it answer paid, with setPaidForTest(true): the next pay then
 * reports the payment to the order info's notify_url (out_trade_no, total_fee, trade_status=TRADE_SUCCESS, as form
 * fields), as a pay service does, and answers 9000 with a result echoing the order info and success="true"; the
 * stand-in then returns to unpaid. */
package com.alipay.sdk.app;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest;

	public PayTask(Activity activity) {
	}

	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * isShowPayLoading is ignored and no payment screen appears. The Alipay SDK's pay opens its
	 * cashier and waits for the user, while this returns as soon as it has answered.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paidForTest) {
			paidForTest = false;
			report(orderInfo);
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	/** Posts the payment notice to the order info's notify_url; a notice that does not get through is lost. */
	private static void report(String orderInfo) {
		Map<String, String> info = new HashMap<String, String>();
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
		while (m.find())
			info.put(m.group(1), m.group(2));
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(info.get("notify_url")).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("out_trade_no=" + URLEncoder.encode(info.get("out_trade_no"), "UTF-8") + "&total_fee="
						+ URLEncoder.encode(info.get("total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
			}
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			// as with a real pay service, the payment stands though its notice was lost
		}
	}
}
