/*
 * Keeps only the resultStatus field of a pay result string; it stays null when the input is null
 * or has no such field.
 */
package com.tordetia.wmholidayapp.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝支付结果：解析 resultStatus={…};memo={…};result={…}
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// The lazy group stops at the first "}" that is followed by ";" or the end, so
		// "resultStatus={9000};memo={}" gives "9000".
		Matcher m = Pattern.compile("(?:^|;)resultStatus=\\{(.*?)\\}(?=;|$)").matcher(rawResult);
		if (m.find()) {
			resultStatus = m.group(1);
		}
	}

	/** 9000：支付成功；8000：支付结果确认中；其他：支付失败 */
	public String getResultStatus() {
		return resultStatus;
	}
}
