/*
 * Formats the time left between two date strings as hours, minutes and seconds.
 */
package com.tordetia.wmholidayapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class GetSubTimeUtlis {

	/**
	 * 从nowTime到endTime(都是"yyyy-MM-dd HH:mm:ss")剩余的时间,格式"时:分:秒",按北京时间(UTC+8)的钟点给出:
	 * 时 = (剩余小时 + 8) % 24,所以调用处要减去8。已过期按0算,超过一天的部分不计。
	 */
	public static String subTime(String endTime, String nowTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long left;
		try {
			left = format.parse(endTime).getTime() - format.parse(nowTime).getTime();
		} catch (ParseException e) {
			left = 0;
		}
		long sec = Math.max(left, 0) / 1000;
		// Example: an end of 12:00:00 and a now of 10:30:15 give 5385 s, so the hour is (1 + 8) %
		// 24 = 9 and the result is "09:29:45"; an expired or unparsable pair gives "08:00:00".
		return String.format(Locale.US, "%02d:%02d:%02d", (sec / 3600 + 8) % 24, sec / 60 % 60, sec % 60);
	}
}
