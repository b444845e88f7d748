/*
 * Draws one month as a 7 by 7 grid: the top row holds the weekday names and the six rows below
 * hold 42 day cells. The cells start on the Sunday on or before the 1st. The month is kept as a
 * Calendar set to the 1st at midnight, and setCalendarData and the month buttons move it and
 * redraw. Each cell asks getPrice, which subclasses override to read another list. Lifting a
 * finger on a cell updates the selection and calls the listener.
 */
package com.tordetia.wmholidayapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tordetia.wmholidayapp.GroupDateActivity;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoList;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 团期日历:一个月的日期格子(首行为星期),有团期的日子标出当天最低价,点击某天回调该天的日期
 */
public class CalendarView extends View {

	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private Calendar month = Calendar.getInstance();// 显示月份的1号
	private boolean selectMore;
	private Date selectedStartDate, selectedEndDate, downDate;
	private OnItemClickListener onItemClickListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public CalendarView(Context context) {
		super(context);
		setCalendarData(new Date());
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCalendarData(new Date());
	}

	/** true:依次点击返回开始与结束日期;false:只返回点击的日期 */
	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	/** 显示date所在的月份 */
	public void setCalendarData(Date date) {
		// The time is zeroed because cell dates are built from this value by adding days and are
		// then compared with before and after to draw the selection.
		month.setTime(date);
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.set(Calendar.HOUR_OF_DAY, 0);
		month.set(Calendar.MINUTE, 0);
		month.set(Calendar.SECOND, 0);
		month.set(Calendar.MILLISECOND, 0);
		invalidate();
	}

	/** 显示的年月,如"2015-1" */
	public String getYearAndmonth() {
		return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
	}

	public String clickLeftMonth() {
		month.add(Calendar.MONTH, -1);
		invalidate();
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
		return getYearAndmonth();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/** 某天(yyyy-MM-dd)的最低价,没有团期返回null */
	protected String getPrice(String day) {
		// The first entry whose date starts with day wins, so the price shown depends on the
		// list's order; every draw scans the list once per cell.
		if (GroupDateActivity.copylist != null) {
			for (GetComboProductInfoList p : GroupDateActivity.copylist) {
				if (p.BusiCombPro_Date.startsWith(day)) {
					return "¥" + p.BusiCPCSInfo_Agent_Price;
				}
			}
		}
		return null;
	}

	/** 第index(0-41)个格子的日期,从1号所在周的周日算起 */
	private Calendar cellDay(int index) {
		Calendar c = (Calendar) month.clone();
		// DAY_OF_WEEK minus SUNDAY runs from 0 for a Sunday 1st to 6 for a Saturday. A Wednesday
		// 1st gives 3, so index 0 is three days before the 1st and index 3 is the 1st itself.
		c.add(Calendar.DAY_OF_MONTH, index - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		return c;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		// The height resolves to the width when the parent allows it, which makes the grid square.
		setMeasuredDimension(w, resolveSize(w, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cw = getWidth() / 7f, ch = getHeight() / 7f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(ch / 3);
		paint.setColor(0xff666666);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cw * i + cw / 2, ch * 0.6f, paint);
		}
		for (int i = 0; i < 42; i++) {
			Calendar c = cellDay(i);
			float x = cw * (i % 7), y = ch * (i / 7 + 1);
			// A cell is tinted when its date lies from the start to the end date inclusive; with
			// no end date, only the start is tinted.
			if (selectedStartDate != null && !c.getTime().before(selectedStartDate)
					&& !c.getTime().after(selectedEndDate == null ? selectedStartDate : selectedEndDate)) {
				paint.setColor(0xffffe0c0);
				canvas.drawRect(x, y, x + cw, y + ch, paint);
			}
			String price = getPrice(format.format(c.getTime()));
			paint.setTextSize(ch / 3);
			paint.setColor(c.get(Calendar.MONTH) != month.get(Calendar.MONTH) ? 0xffbbbbbb
					: price != null ? 0xffff6600 : 0xff333333);
			canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), x + cw / 2, y + ch * 0.45f, paint);
			if (price != null) {
				paint.setTextSize(ch / 4);
				canvas.drawText(price, x + cw / 2, y + ch * 0.8f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int col = (int) (event.getX() * 7 / getWidth());
			// One is subtracted because the first row is the header; a tap there gives -1 and is
			// ignored.
			int row = (int) (event.getY() * 7 / getHeight()) - 1;
			if (row < 0 || row > 5 || col < 0 || col > 6) {
				return true;
			}
			downDate = cellDay(row * 7 + col).getTime();
			if (!selectMore) {
				selectedStartDate = selectedEndDate = downDate;
			} else if (selectedStartDate == null || selectedEndDate != null) {
				selectedStartDate = downDate;
				selectedEndDate = null;
			} else if (downDate.before(selectedStartDate)) {
				// A second tap before the start swaps the two, so the start never comes after the
				// end.
				selectedEndDate = selectedStartDate;
				selectedStartDate = downDate;
			} else {
				selectedEndDate = downDate;
			}
			invalidate();
			if (onItemClickListener != null) {
				onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
			}
		}
		// Returning true for every event makes the view take ACTION_DOWN, which is needed for
		// ACTION_UP to arrive here.
		return true;
	}
}
