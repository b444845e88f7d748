/*
 * Shows cash coupons, one row per GetCashCouponList entry, with a title, an amount, an end date
 * and a coloured status label. getView reuses or inflates a row and caches its five views in a
 * ViewHolder set as the row's tag. setViewContent then fills those views and passes the status
 * through changeViewMethon, which sets both text and colour using the adapter's context.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetCashCouponListResponse.GetCashCouponList;

import java.util.List;

public class CashCouponAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference and read on every getCount and getView, so a null list throws and edits by
	 * the caller appear on the next redraw.
	 */
	private List<GetCashCouponList> mList;

	public CashCouponAdapter(Context context, List<GetCashCouponList> mList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View myview = null;
		if (v == null) {// 视图为空，则初始化，不为空不初始化
			myview = inflater.inflate(R.layout.item_pay_cash_coupon, null);
		} else {
			myview = v;
		}
		ViewHolder holder = (ViewHolder) myview.getTag();
		// tag为null，则按item逐个对应一个holder
		if (holder == null) {
			// 初始化一个ViewHolder类
			holder = new ViewHolder();
			// 将控件和holder类绑定
			findViewImg(myview, holder);
			// 设置Tag
			myview.setTag(holder);
		}
		// 为各控件设置数据
		setViewContent(position, holder);

		return myview;
	}

	public class ViewHolder {
		private TextView tv_activise;
		private TextView tv_price;
		private TextView tv_date;
		private TextView tv_statue;
		private View view_last;
	}

	// 将控件和holder类绑定
	private void findViewImg(View myview, ViewHolder holder) {
		holder.view_last = myview.findViewById(R.id.view_last);
		holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
		holder.tv_activise = (TextView) myview.findViewById(R.id.tv_activise);
		holder.tv_date = (TextView) myview.findViewById(R.id.tv_date);
		holder.tv_statue = (TextView) myview.findViewById(R.id.tv_statue);
	}

	// 为各控件设置数据
	private void setViewContent(int position, ViewHolder holder) {
		// Puts view_last on a software layer each time a row is bound, so that view is drawn
		// without hardware acceleration.
		holder.view_last.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		holder.tv_activise.setText(mList.get(position).CPCCRecord_Title);
		holder.tv_price.setText(String.valueOf(mList.get(position).CPCCRecord_Amount));
		// Keeps only the first ten characters of CPCCRecord_End_Time, so an end time shorter than
		// ten characters makes substring throw.
		holder.tv_date.setText(mList.get(position).CPCCRecord_End_Time.substring(0, 10));
		// CPCCRecord_State values 0 to 3 map to not activated, valid, used and expired, shown in
		// green, orange, dark grey and light grey.
		if(mList.get(position).CPCCRecord_State==0){
			changeViewMethon(holder.tv_statue, "未激活", R.color.tv_green);
		}else if(mList.get(position).CPCCRecord_State==1){
			changeViewMethon(holder.tv_statue, "有效", R.color.stroke_orange);
		}else if(mList.get(position).CPCCRecord_State==2){
			changeViewMethon(holder.tv_statue, "已使用", R.color.tv_color66);
		}else if(mList.get(position).CPCCRecord_State==3){
			changeViewMethon(holder.tv_statue, "失效", R.color.tv_color99);
		}
	}
	
	/**
	 * resours is looked up as a colour resource ID, so callers pass R.color constants rather than
	 * raw ARGB values.
	 */
	private void changeViewMethon(TextView tv,String strs,int resours){
		tv.setText(strs);
		tv.setTextColor(context.getResources().getColor(resours));
	}

}
