/*
 * Builds a list of free-trip lines in which each row shows the line's title above a nested grid of
 * its departure cities. The outer list is stored in the static field mList_big, and
 * MenuGridFlyItemAdapter reads it back when a city is tapped. Those taps therefore use the list
 * most recently passed to this constructor. Views are recycled through a ViewHolder tag, and each
 * bind gives the row a new MenuGridFlyItemAdapter built from a copy of that row's cities plus the
 * row's position.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseResponse;
import com.tordetia.wmholidayapp.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MenuGridFlyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    // 商品列表
    public static List<GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList> mList_big;
    /**
     * setViewContent reassigns this before each use, so it only ever holds the copy made for the
     * most recently bound row.
     */
    private List<GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList.FreadomTripCityList> list_flyItem = new ArrayList<GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList.FreadomTripCityList>();
    /**
     * This also points only at the adapter made for the latest bound row; each nested grid holds
     * its own adapter.
     */
    private MenuGridFlyItemAdapter adapter;

    public MenuGridFlyAdapter(Context context, List<GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList> mList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Because the field is static, a second instance replaces the list that every existing
        // item adapter's click handler reads.
        MenuGridFlyAdapter.mList_big = mList;
    }

    @Override
    public int getCount() {

        // Counts come from the static list, so they follow whichever constructor call ran last.
        return mList_big.size();
    }

    @Override
    public Object getItem(int position) {

        return mList_big.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View myview;
        if (v == null) {
            myview = inflater.inflate(R.layout.item_freadom_trip, null);
        } else {
            myview = v;
        }
        ViewHolder holder = (ViewHolder) myview.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            findViewImg(myview, holder);
            myview.setTag(holder);
        }
        // Rebinding on every call is what swaps a recycled row's title and nested grid over to the
        // new position.
        setViewContent(position, holder);
        return myview;
    }

    private void findViewImg(View myview, ViewHolder holder) {
        holder.tv_title = (TextView) myview.findViewById(R.id.tv_title);
        holder.gv_fly = (MyGridView) myview.findViewById(R.id.gv_fly);
    }

    private void setViewContent(final int position, ViewHolder holder) {
        // 大标题
        holder.tv_title.setText(mList_big.get(position).CPAdvertise_Title);
        // Each bind gives the row's inner adapter a list of its own, so every row keeps its own cities.
        list_flyItem = new ArrayList<GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList.FreadomTripCityList>();
        // addAll throws NullPointerException if the row's FreadomTripCity is null, while an empty
        // list gives an empty grid.
        list_flyItem.addAll(mList_big.get(position).FreadomTripCity);
        // The row position is passed down so the inner adapter can find this row again in
        // mList_big when a city is tapped.
        adapter = new MenuGridFlyItemAdapter(context, list_flyItem, position);
        // Each bind sets a new adapter, which rebuilds the nested grid's cells, even on a recycled
        // row.
        holder.gv_fly.setAdapter(adapter);
    }

    public class ViewHolder {
        private TextView tv_title;
        private MyGridView gv_fly;

    }

}
