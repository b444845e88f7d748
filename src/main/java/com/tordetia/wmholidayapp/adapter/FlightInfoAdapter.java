/*
 * Shows one row per flight leg: the trip day number, the route with city names and airport codes,
 * and the airline name, flight code and departure and arrival times. A dashed divider under each
 * row is hidden on the last row. Views are recycled, with a ViewHolder stored in each view's tag.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList;

import java.util.List;

public class FlightInfoAdapter extends BaseAdapter {
	private List<GetFlightInfoByCombProIDList> mList;
	private LayoutInflater inflater;
	private Context context;
	
	public FlightInfoAdapter(Context context,
			List<GetFlightInfoByCombProIDList> mList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// mList must be non-null; the last index is derived from its size when binding.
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
			myview = inflater.inflate(R.layout.item_flight_info, null);
		}
		// Holder lookup happens once per inflated view; recycled views reuse the stored
		// references.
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
		holder.tv_dauNum = (TextView) myview.findViewById(R.id.tv_dauNum);
		holder.tv_location = (TextView) myview.findViewById(R.id.tv_location);
		holder.tv_flight = (TextView) myview.findViewById(R.id.tv_flight);
		holder.view_last = myview.findViewById(R.id.view_last);

	}
	private void setViewContent(int position, ViewHolder holder) {
		GetFlightInfoByCombProIDList models = mList.get(position);
		// Shows the leg's day number inside a fixed "Day N:" label.
		holder.tv_dauNum.setText("第"+models.BusiLLRelation_DayNo+"天：");
		// Builds the route as FromCity（FromCode）-ToCity（ToCode）, using full-width brackets.
		holder.tv_location.setText(models.BusiFLegs_FromCity_Name + "（" + models.BFInfo_From_Code + "）-" + models.BusiFLegs_ToCity_Name + "（" + models.BFInfo_To_Code + "）");
		// Airline name and flight code are separated by two spaces, then departure and arrival
		// times are joined with a slash.
		holder.tv_flight.setText(models.BACCode_CName + "  " + models.BFInfo_Code + "  " + models.BFInfo_From_Time + "/" + models.BFInfo_To_Time);
		//虚线隐去最后一条
		holder.view_last.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Both branches set visibility because views are recycled; with 3 legs only position 2
		// hides its divider, and a reused view that was GONE becomes VISIBLE again.
		if (position == mList.size() - 1) {
			holder.view_last.setVisibility(View.GONE);
		}else{
			holder.view_last.setVisibility(View.VISIBLE);
		}
	}
	
	public class ViewHolder {
		private TextView tv_dauNum, tv_location ,tv_flight;
		private View view_last;
	}
	
}
