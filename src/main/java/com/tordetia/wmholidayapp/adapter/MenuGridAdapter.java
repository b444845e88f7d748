/*
 * Shows a grid of city names built from a list of graded city entries. Tapping a cell opens the
 * product detail screen, passing that entry's line id, service type id and city id as extras.
 * getView reuses a recycled cell when one is given and caches its text view in a ViewHolder kept
 * as the view's tag. setViewContent then rebinds the text and the click listener for the current
 * position. The context must be an Activity, because the click handler casts it to one to apply
 * the slide transition.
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

import com.tordetia.wmholidayapp.ProductDetailActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseResponse;

import java.util.List;

public class MenuGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    // 商品列表
    private List<GetCPAdvertiseResponse.GetCPAdvertiseData.GetCPAdvertiseCity.GradeCityList> mList;

    public MenuGridAdapter(Context context, List<GetCPAdvertiseResponse.GetCPAdvertiseData.GetCPAdvertiseCity.GradeCityList> mList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {

        // The constructor keeps the caller's list by reference, so the list must not be null, and
        // later changes to it are counted here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every item reports id 0, so only the position tells rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View myview;
        if (v == null) {
            // A cell is inflated only when the grid has no recycled view to offer.
            myview = inflater.inflate(R.layout.item_menu_grid, null);
        } else {
            myview = v;
        }
        // A recycled view already carries its holder in its tag, while a fresh one has none and
        // gets one here, so findViewById runs once per cell view.
        ViewHolder holder = (ViewHolder) myview.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            findViewImg(myview, holder);
            myview.setTag(holder);
        }
        // Binding runs on every call, for new and recycled cells alike, so text and listeners left
        // from an earlier position are overwritten.
        setViewContent(position, holder);
        return myview;
    }

    private void findViewImg(View myview, ViewHolder holder) {
        holder.tv_menu = (TextView) myview.findViewById(R.id.tv_menu);
    }

    private void setViewContent(final int position, ViewHolder holder) {
        // 城市名称
        holder.tv_menu.setText(mList.get(position).BProCity_Name);
        // Each bind replaces the previous listener, and the new one captures the final position,
        // so a tap reads the entry at that index when the tap happens.
        holder.tv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent it=new Intent();
                it.putExtra("lineId", mList.get(position).BusiCLAttribute_Line_ID);
                it.putExtra("serviceTypeId",mList.get(position).BSType_ID);
                it.putExtra("cityId",mList.get(position).BProCity_ID);
                it.setClass(context, ProductDetailActivity.class);
                // The right-to-left slide is applied through a cast to Activity, so a context that
                // is not an Activity throws ClassCastException here.
                context.startActivity(it);
				((Activity)context).overridePendingTransition(R.anim.in_from_right,R.anim.out_from_left);
            }
        });

    }

    public class ViewHolder {
        private TextView tv_menu;
    }

}
