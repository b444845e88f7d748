/*
 * Fills a grid dialog with either departure cities or hotel lines for a freedom-trip product,
 * using the hotel list whenever the city list is null. Each row shows one name and is highlighted
 * when that name equals the current-choice string given to the constructor. A tap writes the name
 * onto a static label of the activity and stores the matching ID in a static field there. It then
 * shows a progress dialog, starts the activity's rb_des runnable on a new thread and dismisses the
 * shared dialog.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.GroupDateForFreedomActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripFilghtTicketInfo;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripHotelInfo;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;

import java.util.List;

/**
 * 
 * @Description 自由行酒店城市
 */
public class GropuDateFreedomChoiseAdapter  extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	private Context context;
	
	private List<FreadomTripFilghtTicketInfo> list_citys;
	
	private List<FreadomTripHotelInfo> list_hotels;
	
	/**
	 * Name of the current choice. It is compared with equals on every bind, so it must not be
	 * null.
	 */
	private String curStrs;
	/**
	 * Text colours for the unselected style, loaded once in the constructor from a selector
	 * resource.
	 */
	private ColorStateList csl;
	public GropuDateFreedomChoiseAdapter(Context context,String curStrs,List<FreadomTripFilghtTicketInfo> list_citys,List<FreadomTripHotelInfo> list_hotels){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list_citys = list_citys;
		this.list_hotels = list_hotels;
		this.curStrs = curStrs;
		csl=context.getResources().getColorStateList(R.drawable.select_main_chois_dialog_type_tv);
	}

	@Override
	public int getCount() {
		// Only one list is used. A null city list means hotel mode, and in that mode the hotel
		// list must be non-null.
		return list_citys==null?list_hotels.size():list_citys.size();
	}

	@Override
	public Object getItem(int position) {
		return list_citys==null?list_hotels.get(position):list_citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports ID 0, so rows are never told apart by ID.
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View myview;
		// A row is inflated only when no recycled view is offered, and the holder kept in the
		// view's tag avoids repeating the lookup.
		if(null==v){
			myview = inflater.inflate(R.layout.item_main_choise_dialog_grid,null);
		}else{
			myview=v;
		}
		
		ViewHolder holder=(ViewHolder) myview.getTag();
    	if(null==holder){
    		holder=new ViewHolder();
    		findViewImg(myview, holder);
    		myview.setTag(holder);
    	}
    	setViewContent(position, holder);
		return myview;
	}
	private void findViewImg(View myview, final ViewHolder holder) {
		holder.tv_dialog=(TextView) myview.findViewById(R.id.tv_dialog);
	}

	private void setViewContent(final int position, ViewHolder holder) {
		// Each bind applies either the selected or the unselected style, because a recycled row
		// may still carry another row's highlight.
		if(list_citys==null){
			holder.tv_dialog.setText(list_hotels.get(position).BusiHotelLine_Name);
			if(curStrs.equals(list_hotels.get(position).BusiHotelLine_Name)){
				changeViewT(holder.tv_dialog);
			}else{
				changeViewF(holder.tv_dialog);
			}
		}else{
			holder.tv_dialog.setText(list_citys.get(position).BSEType_StartCity_Name);
			if(curStrs.equals(list_citys.get(position).BSEType_StartCity_Name)){
				changeViewT(holder.tv_dialog);
			}else{
				changeViewF(holder.tv_dialog);
			}
		}
		// A new listener is set on each bind, so it captures this row's position rather than the
		// one the recycled view showed before.
		holder.tv_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(list_citys==null){
					GroupDateForFreedomActivity.tv_hotel.setText(list_hotels.get(position).BusiHotelLine_Name);
					// The ID is stored on the activity before its runnable is started on a new
					// thread.
					GroupDateForFreedomActivity.hotellineid = list_hotels.get(position).BusiHotelLine_ID;
					CommonDialog.showProgressDialog(context);
					new Thread(GroupDateForFreedomActivity.mActivity.rb_des).start();
					DialogUtils.dlg.dismiss(); 
				}else{
					GroupDateForFreedomActivity.tv_city.setText(list_citys.get(position).BSEType_StartCity_Name);
					GroupDateForFreedomActivity.FlightTicketTourLineID = list_citys.get(position).FlightTicketTourLineID;
					CommonDialog.showProgressDialog(context);
					new Thread(GroupDateForFreedomActivity.mActivity.rb_des).start();
					DialogUtils.dlg.dismiss(); 
				}
				
			}
		});
	}
	/**
	 * 选择时的背景
	 */
	private void changeViewT(TextView v){
		v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_choise_dialog_grid_orange));
		v.setTextColor(context.getResources().getColor(R.color.stroke_orange));
	}
	/**
     * 不选择时的背景
     */
    private void changeViewF(TextView v){
    	// Clears the selected state and applies the selector colours, so the row reacts to presses
    	// like the other unselected rows. The colour is skipped when csl is null.
    	v.setSelected(false);
    	v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_main_choise_dialog_grid_white_to_oranger));
    	if(csl!=null) {
    		v.setTextColor(csl);
    	}
    }
	
	public class ViewHolder{
		/**选择*/
		private TextView tv_dialog;
	}
}
