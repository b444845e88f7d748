/*
 * Lists cash coupons (GetCashList) as rows with a title, a whole-number amount, an end date and a
 * checkbox that mirrors each item's IsCheck. No click handling is attached here, so the checkbox
 * shows IsCheck only as it was at bind time. The holder class and its cb_coupon field are public,
 * so other code holding a row's tag can reach the checkbox.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetCashDataResponse.GetCashData.GetCashList;

import java.util.List;

public class PayCashCouponAdapter extends BaseAdapter {
	
    private List<GetCashList> mList;
    private LayoutInflater inflater;
    private Context context;

    public PayCashCouponAdapter(Context context, List<GetCashList> mList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View myview;
		if (convertView == null) {
			myview = inflater.inflate(R.layout.item_pay_cash_check_coupon, null);
		} else {
			myview = convertView;
		}
		ViewHolder holder = (ViewHolder) myview.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			findViewImg(myview, holder);
			myview.setTag(holder);
		}
		setViewContent(position, holder);
		return myview;
    }
    
    public class ViewHolder{
    	private LinearLayout ll_cashClick;
    	private TextView tv_activise,tv_price,tv_date;
       	private View view_last;
		/**
		 * This field is public while the others are private, so it is the one holder field
		 * reachable outside this adapter.
		 */
		public CheckBox cb_coupon;
    }
    
    private void findViewImg(View myview,ViewHolder holder){
        holder.view_last = myview.findViewById(R.id.view_last);
    	holder.tv_activise = (TextView) myview.findViewById(R.id.tv_activise);
    	holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
    	holder.tv_date = (TextView) myview.findViewById(R.id.tv_date);
    	holder.ll_cashClick = (LinearLayout) myview.findViewById(R.id.ll_cashClick);
    	holder.cb_coupon = (CheckBox) myview.findViewById(R.id.cb_coupon);
    }
    
    private void setViewContent(final int position,ViewHolder holder){
    	holder.view_last.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	holder.tv_activise.setText(mList.get(position).CPCCRecord_Title);
    	// Casting the double to int truncates toward zero, so an amount of 49.9 is shown as 49
    	// followed by the currency suffix.
    	int tem = (int) (mList.get(position).CPCCRecord_Amount*1.0);
    	holder.tv_price.setText(tem + "元");
    	// Keeps the first 10 characters, which is the date part of a "yyyy-MM-dd HH:mm:ss" value.
    	// A shorter string throws StringIndexOutOfBoundsException.
    	holder.tv_date.setText(mList.get(position).CPCCRecord_End_Time.substring(0, 10));
    	// Both branches are needed because a recycled checkbox keeps the checked state of the row
    	// it showed before.
    	if (mList.get(position).IsCheck) {
    		holder.cb_coupon.setChecked(true);
		}else{
			holder.cb_coupon.setChecked(false);
		}
    	
    	
    }
    


	

}
