/*
 * Binds a list of OrderInfoList entries to list rows, each showing a title, a price after a yen
 * sign and a count after an X. getView reuses the recycled row when one is passed in and otherwise
 * inflates a new one. It caches the row's three text views in a ViewHolder stored as the row's
 * tag, then setViewContent fills them from the entry at that position.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.OrderInfoList;

import java.util.List;

public class AddCostAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up on the next
	 * getCount or getView. A null list makes getCount throw.
	 */
	private List<OrderInfoList> mList;

	public AddCostAdapter(Context context, List<OrderInfoList> mList) {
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
			myview = inflater.inflate(R.layout.item_add_cost, null);
		} else {
			myview = v;
		}
		// A freshly inflated row has no tag yet, so the findViewById lookups run once per inflated
		// view and are skipped for recycled rows.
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
		private TextView tv_title ;
		private TextView tv_price ;
		private TextView tv_num ;
	}



	// 将控件和holder类绑定
	private void findViewImg(View myview, ViewHolder holder) {
		holder.tv_title = (TextView) myview.findViewById(R.id.tv_title);
		holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
		holder.tv_num = (TextView) myview.findViewById(R.id.tv_num);
	}

	// 为各控件设置数据
	private void setViewContent(int position, ViewHolder holder) {
		holder.tv_title.setText(mList.get(position).Title);
		// Price and SumNum are concatenated as they are, so a Price of 120 shows as ￥120 and a
		// SumNum of 2 shows as X2.
		holder.tv_price.setText("￥"+mList.get(position).Price);
		holder.tv_num.setText("X"+mList.get(position).SumNum);
	}
	


}
