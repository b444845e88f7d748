/*
 * Builds an Alipay order string of key="value" pairs and signs it with the merchant's RSA key. The
 * signed string goes to the SDK's PayTask on a new thread, because pay blocks until the payment
 * screen returns. The handler gets the raw result string, which PayResult parses.
 */
package com.tordetia.wmholidayapp.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 支付宝支付：生成订单信息并用商户私钥签名，在子线程调用支付，结果以 what=1、obj=结果字符串 发给 handler
 */
public class AliPayHttpUtils {

	public static void aliPay(final Activity activity, String subject, String body, String price,
			String partner, String seller, String rsaPrivate, String rsaPublic, String notifyUrl,
			String outTradeNo, final Handler handler) {
		String orderInfo = "partner=\"" + partner + "\"&seller_id=\"" + seller + "\"&out_trade_no=\""
				+ outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		String sign = sign(orderInfo, rsaPrivate);
		// The signature and its type are appended after the text that was signed, so no order
		// field may change once sign has run.
		final String payInfo = sign == null ? null : orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 签名失败时不调用支付，按支付失败返回
				String result = payInfo == null ? "resultStatus={4000};memo={订单签名错误};result={}"
						: new PayTask(activity).pay(payInfo, true);
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		}).start();
	}

	/** SHA1withRSA 签名，私钥为 PKCS8 Base64；返回 URL 编码后的签名，私钥无法解析时返回 null */
	private static String sign(String content, String rsaPrivate) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			// The signature is URL-encoded because it is placed inside sign="..." in the pay
			// string; a bad key or any other error falls into the catch.
			return URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
