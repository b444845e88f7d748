/*
 * Shows consume records one per row: the record time split into date and time, the amount with a
 * leading minus sign, the account name and the order number. Rows are recycled, with a ViewHolder
 * kept in each view's tag so the child views are looked up only once per inflated view.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetConsumeRecordListResponse.GetConsumeRecordList;

import java.util.List;

public class DealRecordsAdapter extends BaseAdapter {
	private List<GetConsumeRecordList> mList;
	private LayoutInflater inflater;
	private Context context;

	public DealRecordsAdapter(Context context, List<GetConsumeRecordList> mList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// mList must be non-null; an empty list shows no rows.
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View myview, ViewGroup arg2) {
		if (myview == null) {
			myview = inflater.inflate(R.layout.item_deal_records, null);
		}
		// A recycled view already carries its holder, so the lookups are skipped for it.
		ViewHolder holder = (ViewHolder) myview.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			findViewImg(myview, holder);
			myview.setTag(holder);
		}
		setViewContent(position, holder);
		return myview;
	}

	private void findViewImg(View myview, ViewHolder holder) {
		holder.tv_year = (TextView) myview.findViewById(R.id.tv_year);
		holder.tv_time = (TextView) myview.findViewById(R.id.tv_time);
		holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
		holder.tv_name = (TextView) myview.findViewById(R.id.tv_name);
		holder.tv_title = (TextView) myview.findViewById(R.id.tv_title);
		holder.tv_order = (TextView) myview.findViewById(R.id.tv_order);

	}

	private void setViewContent(int position, ViewHolder holder) {
		GetConsumeRecordList models = mList.get(position);
		// The add time must be at least 19 characters: characters 0–9 are shown as the date and
		// 11–18 as the time, skipping index 10; a shorter string throws
		// StringIndexOutOfBoundsException.
		holder.tv_year.setText(models.CPVACRecord_AddTime.substring(0, 10));
		holder.tv_time.setText(models.CPVACRecord_AddTime.substring(11, 19));
		// Puts a minus sign in front of the amount's text form, showing the record as money spent.
		holder.tv_price.setText("-"+models.CPVACRecord_Amount);
		holder.tv_name.setText(models.CusACCPInfo_Name);
		// The order ID follows a fixed "order number" label.
		holder.tv_order.setText("订单号："+models.CPVACRecord_Order_ID);

	}

	public class ViewHolder {
		private TextView tv_year, tv_time, tv_price, tv_name, tv_title,
				tv_order;
	}
}
