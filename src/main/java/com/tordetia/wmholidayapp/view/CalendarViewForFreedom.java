/*
 * The same calendar grid, with prices taken from GroupDateForFreedomActivity.copylist; only
 * getPrice is replaced.
 */
package com.tordetia.wmholidayapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tordetia.wmholidayapp.GroupDateForFreedomActivity;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripProduct;

/**
 * 自由行团期日历:同CalendarView,价格取自由行产品当天最低成人价
 */
public class CalendarViewForFreedom extends CalendarView {

	public CalendarViewForFreedom(Context context) {
		super(context);
	}

	public CalendarViewForFreedom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String getPrice(String day) {
		if (GroupDateForFreedomActivity.copylist != null) {
			for (FreadomTripProduct p : GroupDateForFreedomActivity.copylist) {
				// The first product in list order whose FlightTicketDate starts with the day gives
				// the price shown.
				if (p.FlightTicketDate.startsWith(day)) {
					return "¥" + p.AdultPrice;
				}
			}
		}
		return null;
	}
}
