/*
 * Binds discount product dates to rows of item_group_date_list. Each row's views are looked up
 * once and kept in a ViewHolder stored as the row's tag. Every call then fills the row from the
 * DiscountProActivityList at that position with the short date, the discount price and the
 * remaining count.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList;

import java.util.List;

/**
 * 甩卖团期适配器: the sale version of GroupDateAdapter on the same row layout. No row starts
 * checked; ProductListFragment checks the row that is tapped.
 */
public class SaleListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<DiscountProActivityList> mList;

	public SaleListAdapter(Context context, List<DiscountProActivityList> mList) {
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A holder is built and tagged only for a freshly inflated row; a recycled v already
		// carries its ViewHolder, which the line after this block reads back.
		if (v == null) {
			v = inflater.inflate(R.layout.item_group_date_list, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.check = (CheckBox) v.findViewById(R.id.check);
			holder.tv_date = (TextView) v.findViewById(R.id.tv_date);
			holder.tv_price = (TextView) v.findViewById(R.id.tv_price);
			holder.tv_proDes = (TextView) v.findViewById(R.id.tv_proDes);
			holder.tv_moreThan = (TextView) v.findViewById(R.id.tv_moreThan);
			v.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		// BusiCombPro_Date must have at least 10 characters, because characters 5 to 9 are cut out
		// for the date; a shorter string makes subSequence throw.
		DiscountProActivityList models = mList.get(position);
		// "yyyy-MM-dd..." shows as "MM-dd".
		holder.tv_date.setText(models.BusiCombPro_Date.subSequence(5, 10));
		holder.tv_price.setText(models.CPDPACRelation_Discount_Price);
		// Only the paint flag is set, so tv_proDes shows whatever text the layout gives it,
		// underlined.
		holder.tv_proDes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// String.valueOf is needed because setText with a bare int is taken as a string resource
		// id.
		holder.tv_moreThan.setText(String.valueOf(models.BusiCombPro_Remain_Num));
		return v;
	}

	public class ViewHolder {
		/**日期*/
		public TextView tv_date;
		/**剩余数量*/
		public TextView tv_moreThan;
		/**团期价格*/
		public TextView tv_price;
		/**团期产品描述*/
		public TextView tv_proDes;
		/**选中*/
		public CheckBox check;
	}
}
