/*
 * Fills the nested city grid of one free-trip row, showing each departure city's name in a cell. A
 * tap opens the free-trip group-date screen with the row's combo line id, the tapped city's
 * flight-ticket tour line id and the row's title. Those extras are read from
 * MenuGridFlyAdapter.mList_big using the row index given at construction, not from this adapter's
 * own list. That static list must therefore still hold the same rows in the same order when the
 * tap happens. Cells are recycled through a ViewHolder tag, as in the outer adapter.
 */
package com.tordetia.wmholidayapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.GroupDateForFreedomActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseResponse;

import java.util.List;

public class MenuGridFlyItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    // 从哪个标题点击的。
    private int position_big;
    // 商品列表
    private List<GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList.FreadomTripCityList> mList;

    /**
     * mList is the row's copied city list and drives what is displayed; position is the outer row
     * index and is used only by the click handler.
     */
    public MenuGridFlyItemAdapter(Context context, List<GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList.FreadomTripCityList> mList, int position) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
        this.position_big = position;
    }

    @Override
    public int getCount() {

        // The count comes from the copied list, so it matches the row's cities at bind time even
        // if the static list changes later.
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
        View myview;
        if (v == null) {
            // This reuses the single-text cell layout of the plain city grid, which is why the
            // holder looks up tv_menu.
            myview = inflater.inflate(R.layout.item_menu_grid, null);
        } else {
            myview = v;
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

    private void findViewImg(View myview, ViewHolder holder) {
        holder.tv_menu = (TextView) myview.findViewById(R.id.tv_menu);
    }

    private void setViewContent(final int position, ViewHolder holder) {
        // 城市名称
        holder.tv_menu.setText(mList.get(position).BSEType_StartCity_Name);
        // The listener captures the cell position, which indexes both mList and the outer row's
        // FreadomTripCity; the two line up because mList was copied from that list in the same
        // order.
        holder.tv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it = new Intent();
                it.putExtra("combolineid", MenuGridFlyAdapter.mList_big.get(position_big).BusiCLAttribute_Line_ID);
                // For outer row 2, cell 0, this sends FlightTicketTourLineID of
                // mList_big.get(2).FreadomTripCity.get(0).
                it.putExtra("FlightTicketTourLineID",MenuGridFlyAdapter.mList_big.get(position_big).FreadomTripCity.get(position).FlightTicketTourLineID);
                it.putExtra("titleName", MenuGridFlyAdapter.mList_big.get(position_big).CPAdvertise_Title);
                it.setClass(context, GroupDateForFreedomActivity.class);
                // The slide transition is applied through a cast to Activity, so the context must
                // be an Activity or a ClassCastException is thrown.
                context.startActivity(it);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            }
        });

    }

    public class ViewHolder {
        private TextView tv_menu;
    }

}
