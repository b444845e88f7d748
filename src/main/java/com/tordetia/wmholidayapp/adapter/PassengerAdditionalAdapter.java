/*
 * Binds a list of OrderInfoList add-on items to checkbox rows, each showing a title, a price and a
 * remaining count. setViewContent works out each checkbox's enabled state and icon from the item's
 * SumNum, isCheck and AdlutOrChild, together with static fields on PassengerAdditionalActivity,
 * and then installs a click listener. A click toggles isCheck and moves SumNum by one in the
 * opposite direction. It also writes the choice into the activity's static list_send entries and
 * its Nobed and SingRoomNum fields, so that shared state must be filled before rows are bound. The
 * constructor keeps the caller's list itself, so each toggle changes the caller's objects.
 */
package com.tordetia.wmholidayapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.tordetia.wmholidayapp.PassengerAdditionalActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.OrderInfoList;
import com.tordetia.wmholidayapp.utils.LogUtil;

import java.util.List;

@SuppressLint("ShowToast")
public class PassengerAdditionalAdapter extends BaseAdapter {
	
    /**
     * Backing items; click handlers change SumNum and isCheck on these objects in place, and the
     * next bind reads the changed values.
     */
    private List<OrderInfoList> mList;
    private LayoutInflater inflater;
    private Context context;

    public PassengerAdditionalAdapter(Context context, List<OrderInfoList> mList) {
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
			myview = inflater.inflate(R.layout.item_passenger_additonal, null);
		} else {
			myview = convertView;
		}
		// The holder is stored as the row's tag, so a recycled row reuses its looked-up child
		// views and findViewImg runs once per inflated row.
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
    	private TextView tv_moreThan,tv_price;
        private CheckBox cb_title;
    }
    
    private void findViewImg(View myview,ViewHolder holder){
    	holder.cb_title = (CheckBox) myview.findViewById(R.id.cb_title);
    	holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
    	holder.tv_moreThan = (TextView) myview.findViewById(R.id.tv_moreThan);
    }
    
    private void setViewContent(final int position,final ViewHolder holder){
       	// Later blocks override earlier ones: the stock/isCheck choice comes first, then the
       	// AdlutOrChild 4 and 5 rules replace it. Example: SumNum 0 and isCheck false disables the
       	// box, but if AdlutOrChild is 4 and AgeTypeID is 2 it is enabled again.
       	holder.cb_title.setText(mList.get(position).Title);
    	holder.tv_price.setText(String.valueOf(mList.get(position).Price));
    	if(mList.get(position).SumNum>0){
	   		holder.cb_title.setEnabled(true);
    		holder.cb_title.setButtonDrawable(R.drawable.select_check);
    	}   
    	else if(mList.get(position).isCheck){
    		holder.cb_title.setEnabled(true);
    		holder.cb_title.setButtonDrawable(R.drawable.select_check);
    	}	   	
    	else{
	   		holder.cb_title.setEnabled(false);
	   		holder.cb_title.setButtonDrawable(R.drawable.icon_check_enable_false);
	   	}
    	if(mList.get(position).AdlutOrChild==4){//无占位
    		if(PassengerAdditionalActivity.AgeTypeID==2){
    			holder.cb_title.setEnabled(true);
    			holder.cb_title.setButtonDrawable(R.drawable.select_check);
    		}else{
    			holder.cb_title.setEnabled(false);
    			holder.cb_title.setButtonDrawable(R.drawable.icon_check_enable_false);
    		}
    	}
    	if(mList.get(position).AdlutOrChild==5){
    		if(PassengerAdditionalActivity.Nationality==2){
    			holder.cb_title.setEnabled(false);
    			holder.cb_title.setButtonDrawable(R.drawable.select_check);
    		}else{
    			holder.cb_title.setEnabled(false);
    			holder.cb_title.setButtonDrawable(R.drawable.icon_check_enable_false);
    		}
    	}
    	// The checked state is set in both branches because a recycled row still carries the
    	// previous item's state.
    	if (mList.get(position).isCheck) {
    		holder.cb_title.setChecked(true);
		} else {
			holder.cb_title.setChecked(false);
		}
    	holder.tv_moreThan.setText("  -余数("+mList.get(position).SumNum+")");
    	// A new listener replaces the previous one on each bind and captures this position and
    	// holder; it reads SumNum and isCheck at click time, not at bind time.
    	holder.cb_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unchecking returns one unit: SumNum 2 becomes 3 and the label is redrawn at once
				// without waiting for a rebind.
				if(mList.get(position).isCheck){//已选中，点击取消并加1
					mList.get(position).SumNum++;
					holder.tv_moreThan.setText("  -余数("+mList.get(position).SumNum+")");
					mList.get(position).isCheck=false;
					
					// Requires list_foreign and list_send to be non-empty, or get(0) throws
					// IndexOutOfBoundsException. Rows 0 and 1 map directly to the first two
					// PackageList entries of list_send's first element.
					if(PassengerAdditionalActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
						if(position==0){
		 	    			  PassengerAdditionalActivity. list_send.get(0).PackageList.get(0).PackageNumCount = "0";
		 	    		  }else if(position==1){
		 	    			 PassengerAdditionalActivity. list_send.get(0).PackageList.get(1).PackageNumCount = "0";
		 	    		  }
					}
					// 同步对应子产品的 IsBuy 状态
					if(!mList.get(position).ToSubProTypeID.equals("2") && !mList.get(position).ToSubProTypeID.equals("3") && !mList.get(position).ToIsMust.equals("1")){
						LogUtil.E("IsBuy**"+mList.get(position).ToSubProTypeID);
						// Every list_send entry whose SubProType matches is updated, not only the
						// first. Items with ToSubProTypeID "2" or "3", or with ToIsMust "1", skip
						// this sync.
						for (int i = 0; i < PassengerAdditionalActivity.list_send.size(); i++) {
							if(PassengerAdditionalActivity.list_send.get(i).SubProType.equals(mList.get(position).ToSubProTypeID)){
							PassengerAdditionalActivity.list_send.get(i).IsBuy = "0";	
							}
						}
					}
					// These fields are set to 0 or 1 rather than counted, so they act as on/off
					// flags for AdlutOrChild 4 and 6.
					if(mList.get(position).AdlutOrChild==4){
						PassengerAdditionalActivity.Nobed = 0;
					}
		    		if(mList.get(position).AdlutOrChild==6){
		    			PassengerAdditionalActivity.SingRoomNum = 0;
					}
				}else{//选中
					// With zero remaining, selection is refused with a toast, and isCheck and
					// SumNum stay unchanged.
					if(mList.get(position).SumNum==0){//余位不足
						Toast.makeText(context, "余位不足!", Toast.LENGTH_LONG).show();
					}else{
						// Selecting takes one unit: SumNum 1 becomes 0. The mirrored writes below
						// then set PackageNumCount and IsBuy to "1" and the matching flag to 1.
						mList.get(position).SumNum--;
						holder.tv_moreThan.setText("  -余数("+mList.get(position).SumNum+")");
						mList.get(position).isCheck=true;
						if(PassengerAdditionalActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
							if(position==0){
			 	    			  PassengerAdditionalActivity. list_send.get(0).PackageList.get(0).PackageNumCount = "1";
			 	    			  LogUtil.E("1111------------");
			 	    		  }else if(position==1){
			 	    			 PassengerAdditionalActivity. list_send.get(0).PackageList.get(1).PackageNumCount = "1";
			 	    			 LogUtil.E("2222------------");
			 	    		  }
						}
						// 同步对应子产品的 IsBuy 状态
						if(!mList.get(position).ToSubProTypeID.equals("2") && !mList.get(position).ToSubProTypeID.equals("3") && !mList.get(position).ToIsMust.equals("1")){
							LogUtil.E("IsBuy111**"+mList.get(position).ToSubProTypeID);
							for (int i = 0; i < PassengerAdditionalActivity.list_send.size(); i++) {
								if(PassengerAdditionalActivity.list_send.get(i).SubProType.equals(mList.get(position).ToSubProTypeID)){
								PassengerAdditionalActivity.list_send.get(i).IsBuy = "1";	
								}
							}
						}
						if(mList.get(position).AdlutOrChild==4){
							PassengerAdditionalActivity.Nobed = 1;
						}
			    		if(mList.get(position).AdlutOrChild==6){
			    			PassengerAdditionalActivity.SingRoomNum = 1;
						}
					}
				}
			}
		});
    	
    }
    


	

}
