/*
 * Fills a grid inside a dialog with free-trip departure lines. Each cell shows a line's title, and
 * tapping it opens GroupDateForFreedomActivity for that line, then dismisses the dialog stored in
 * DialogUtils.dlg.
 */
package com.tordetia.wmholidayapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.GroupDateForFreedomActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList;
import com.tordetia.wmholidayapp.utils.DialogUtils;

import java.util.List;

//自由行出发列表
public class FreedomListDialogAdapter extends BaseAdapter {
	private List<FreadomTripLineCityList> mList;
	private LayoutInflater inflater;
	private Context context;

	public FreedomListDialogAdapter(Context context,
			List<FreadomTripLineCityList> mList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// mList must be non-null; each entry becomes one grid cell.
		return mList.size();
	}

	@Override
	public Object getItem(int item) {
		return mList.get(item);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(final int position, View myview, ViewGroup arg2) {
		if (myview == null) {
			myview = inflater.inflate(
					R.layout.item_freedom_list_dialog_grid, null);
		}
		// The holder is kept in the view's tag, so tv_menu is looked up only once per inflated
		// cell.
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
		holder.tv_menu = (TextView) myview.findViewById(R.id.tv_menu);
	}

	private void setViewContent(final int position, ViewHolder holder) {
		// The same title is later passed as titleName to the opened screen.
		holder.tv_menu.setText(mList.get(position).CPAdvertise_Title);
		holder.tv_menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent();
				// Passes the line ID as combolineid and a fixed 0 as FlightTicketTourLineID.
				it.putExtra("combolineid",mList.get(position).BusiCLAttribute_Line_ID);// 产品线路id
				it.putExtra("FlightTicketTourLineID", 0);            //自由行 旅游id
				it.putExtra("titleName", mList.get(position).CPAdvertise_Title);
				it.setClass(context, GroupDateForFreedomActivity.class);
				// context must be an Activity: it starts the screen, and the cast on the next line
				// sets the slide transition right after startActivity.
				context.startActivity(it);
				((Activity) context).overridePendingTransition(
						R.anim.in_from_right, R.anim.out_from_left);
				// Dismisses the shared dialog field, so DialogUtils.dlg must be set to the open
				// dialog before any cell is tapped.
				DialogUtils.dlg.dismiss();
			}
		});
	}

	public class ViewHolder {
		private TextView tv_menu;

	}
}
