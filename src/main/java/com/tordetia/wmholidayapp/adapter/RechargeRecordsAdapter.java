/*
 * Shows recharge records as rows, splitting CPVARRecord_AddTime into a date part and a time part.
 * Each row also shows the amount as a whole number, plus the account name, the remark and the type
 * name. Rows are recycled through a ViewHolder kept in the view tag, and the list is only read.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetRechargeRecordListResponse.GetRechargeRecordList;

import java.util.List;

public class RechargeRecordsAdapter extends BaseAdapter {
	
    private List<GetRechargeRecordList> mList;
    private LayoutInflater inflater;
    private Context context;

    public RechargeRecordsAdapter(Context context, List<GetRechargeRecordList> mList) {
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
			myview = inflater.inflate(R.layout.item_recharge_records, null);
		} else {
			myview = convertView;
		}
		// A recycled row already carries its holder, so the child lookups in findViewImg run once
		// per inflated row.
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
    	private TextView tv_price,tv_year,tv_name,tv_time,tv_mark,tv_type;
    }
    
    private void findViewImg(View myview,ViewHolder holder){
    	holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
    	holder.tv_year = (TextView) myview.findViewById(R.id.tv_year);
    	holder.tv_name = (TextView) myview.findViewById(R.id.tv_name);
    	holder.tv_time = (TextView) myview.findViewById(R.id.tv_time);
    	holder.tv_mark = (TextView) myview.findViewById(R.id.tv_mark);
    	holder.tv_type = (TextView) myview.findViewById(R.id.tv_type);
    }
    
    private void setViewContent(final int position,ViewHolder holder){
    	GetRechargeRecordList models = mList.get(position);
    	// Assumes a "yyyy-MM-dd HH:mm:ss" layout with a separator at index 10: characters 0–9 give
    	// the date and 11–18 give the time. A string shorter than 19 characters throws
    	// StringIndexOutOfBoundsException.
    	holder.tv_year.setText(models.CPVARRecord_AddTime.substring(0, 10));
    	holder.tv_time.setText(models.CPVARRecord_AddTime.substring(11, 19));
    	// The cast truncates the fraction, so 100.75 is shown as 100.
    	int tem = (int) (models.CPVARRecord_Amount*1.0);
    	holder.tv_price.setText(String.valueOf(tem));
    	holder.tv_name.setText(models.CusACCPInfo_Name);
    	holder.tv_mark.setText(models.CPVARRecord_Remark);
    	holder.tv_type.setText(models.CPVARType_Name);
    	
    }
    


	

}
