/*
 * Shows each passenger from a GetOrderPassgerInfoList as a row of name, gender, nationality, age
 * type and mobile number, reusing recycled rows through a ViewHolder stored as the row tag.
 * setViewContent turns the numeric codes into fixed labels and underlines the phone and edit
 * texts. Tapping the edit text opens DialogUtils.showChangePassengerDialog, prefilled with that
 * passenger's fields and ID. The shown code reads the list and never changes it.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetOrderPassgerInfoResponse.GetOrderPassgerInfoList;
import com.tordetia.wmholidayapp.utils.DialogUtils;

import java.util.List;

public class PassengerInfoAdapter extends BaseAdapter {
	
    private List<GetOrderPassgerInfoList> mList;
    private LayoutInflater inflater;
    private Context context;

    public PassengerInfoAdapter(Context context, List<GetOrderPassgerInfoList> mList) {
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
			myview = inflater.inflate(R.layout.item_passenger_dialog, null);
		} else {
			myview = convertView;
		}
		// The holder kept in the tag lets a recycled row skip findViewImg and go straight to
		// setViewContent.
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
    	private TextView tv_callNumber,tv_ageType,tv_national,tv_name,tv_gender,tv_change;
    }
    
    private void findViewImg(View myview,ViewHolder holder){
    	holder.tv_callNumber = (TextView) myview.findViewById(R.id.tv_callNumber);
    	holder.tv_ageType = (TextView) myview.findViewById(R.id.tv_ageType);
    	holder.tv_national = (TextView) myview.findViewById(R.id.tv_national);
    	holder.tv_name = (TextView) myview.findViewById(R.id.tv_name);
    	holder.tv_gender = (TextView) myview.findViewById(R.id.tv_gender);
    	holder.tv_change = (TextView) myview.findViewById(R.id.tv_change);
    }
    
    private void setViewContent(final int position,ViewHolder holder){
    	final GetOrderPassgerInfoList models = mList.get(position);
    	// The underline flag is OR-ed into the existing paint flags, so other flags are kept.
    	// Applying it again on a recycled row changes nothing.
    	holder.tv_callNumber.getPaint().setFlags(holder.tv_callNumber.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    	holder.tv_name.setText(models.CusPassenger_Name);
    	// Any SexType_ID other than 1, including 0, gets the second label.
    	if(models.CusPassenger_SexType_ID==1){
    		holder.tv_gender.setText("男");
    	}else{
    		holder.tv_gender.setText("女");
    	}
    	// Nationality and age type set text only for the listed codes. Any other value leaves
    	// whatever text the recycled row showed before.
    	if(models.CusPassenger_Nationality==1){
    		holder.tv_national.setText("中国");
    	}else if(models.CusPassenger_Nationality==2){
    		holder.tv_national.setText("外籍");
    	}
    	if(models.CusPassenger_AgeType_ID==1){
    		holder.tv_ageType.setText("成人");
    	}else if(models.CusPassenger_AgeType_ID==2){
    		holder.tv_ageType.setText("儿童");
    	}else if(models.CusPassenger_AgeType_ID==3){
    		holder.tv_ageType.setText("婴儿");
    	}
    	holder.tv_callNumber.setText(models.CusPassenger_Mobile);
    	holder.tv_change.getPaint().setFlags(holder.tv_change.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    	// models is final, so the listener sends this bind's passenger to the dialog; a later bind
    	// of the same view replaces the listener.
    	holder.tv_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.showChangePassengerDialog(context, "修改旅客资料", models.CusPassenger_Name, models.CusPassenger_SexType_ID, 
						models.CusPassenger_AgeType_ID, models.CusPassenger_Nationality, models.CusPassenger_Mobile, models.CusPassenger_ID);
			}
		});

    }

}
