/*
 * Lists the user's in-app letters, each row showing a title, a date-and-time string and a read or
 * unread label. The time string is cut from CPCILetter_AddTime at fixed character offsets, both
 * for display and for the detail screen. Tapping a row stores its relation id in the static
 * MessageActivity.MsgID, then opens MessageDetailActivity. The screen receives the letter's state,
 * id, title and time, plus its HTML-rendered content when there is any. Row views are recycled,
 * with their child views cached in a ViewHolder stored as the tag.
 */
package com.tordetia.wmholidayapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordetia.wmholidayapp.MessageActivity;
import com.tordetia.wmholidayapp.MessageDetailActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetCustomInterLetterResponse;
import com.tordetia.wmholidayapp.utils.LogUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    // 消息列表
    private List<GetCustomInterLetterResponse.GetCustomInterLetterList> mList;

    public MessageAdapter(Context context, List<GetCustomInterLetterResponse.GetCustomInterLetterList> mList) {
        this.inflater = LayoutInflater.from(context);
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

        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View myview;
        if (v == null) {
            myview = inflater.inflate(R.layout.item_message, null);
        } else {
            myview = v;
        }
        // Only a freshly inflated view lacks a holder, so the four findViewById lookups run once
        // per row view.
        ViewHolder holder = (ViewHolder) myview.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            findViewImg(myview, holder);
            myview.setTag(holder);
        }
        // Binding runs on every call, so colours, labels and the listener left from an earlier
        // position are always overwritten.
        setViewContent(position, holder);
        return myview;
    }

    private void findViewImg(View myview, ViewHolder holder) {
        holder.tv_title = (TextView) myview.findViewById(R.id.tv_title);
        holder.tv_statue = (TextView) myview.findViewById(R.id.tv_statue);
        holder.tv_date = (TextView) myview.findViewById(R.id.tv_date);
        holder.ll_clickLay = (LinearLayout) myview.findViewById(R.id.ll_clickLay);
    }

    private void setViewContent(final int position, ViewHolder holder) {
        holder.tv_title.setText(mList.get(position).CPCILetter_Title);
        // This keeps characters 0 to 9 and 11 to 18, skips index 10 and joins the two parts with
        // two spaces. A value shaped yyyy-MM-ddTHH:mm:ss... becomes yyyy-MM-dd  HH:mm:ss. A value
        // shorter than 19 characters throws StringIndexOutOfBoundsException.
        holder.tv_date.setText(mList.get(position).CPCILetter_AddTime.substring(0, 10) + "  "
                + mList.get(position).CPCILetter_AddTime.substring(11, 19));
        // Only state 1 counts as unread; every other value is shown as read.
        if (mList.get(position).CPLTPRelation_StateType_ID == 1) {
            // 未读
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.tv_color33));
            holder.tv_statue.setTextColor(context.getResources().getColor(R.color.tv_color33));
            holder.tv_statue.setText("未读");
        } else {
            // 已读
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.tv_color99));
            holder.tv_statue.setTextColor(context.getResources().getColor(R.color.tv_color99));
            holder.tv_statue.setText("已读");
        }

        // Each bind sets a fresh listener that captures this row's position.
        holder.ll_clickLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The static field is written before the detail screen starts, so any code that
                // reads it afterwards sees the tapped message's relation id.
                MessageActivity.MsgID = mList.get(position).CPLTPRelation_ID;
                Intent it = new Intent();
                it.putExtra("Statue", mList.get(position).CPLTPRelation_StateType_ID);
                it.putExtra("MsgID", mList.get(position).CPLTPRelation_ID);
                it.putExtra("Title", mList.get(position).CPCILetter_Title);
                // The time string is built exactly as it is for the row display.
                it.putExtra("Time", mList.get(position).CPCILetter_AddTime.substring(0, 10) + "  "
                        + mList.get(position).CPCILetter_AddTime.substring(11, 19));
                // Null or empty content leaves the Content extra out, so the detail screen gets no
                // such key.
                if (mList.get(position).CPCILetter_Content != null && !mList.get(position).CPCILetter_Content.equals("")) {
                    // Html.fromHtml returns a Spanned, which goes through the CharSequence
                    // overload of putExtra.
                    it.putExtra("Content", Html.fromHtml(mList.get(position).CPCILetter_Content));
                    // The content is parsed from HTML a second time just for this log line.
                    LogUtil.E("Content***" + Html.fromHtml(mList.get(position).CPCILetter_Content));
                }
                it.setClass(context, MessageDetailActivity.class);
                // The slide transition that follows casts the context to Activity, so a context
                // that is not an Activity throws ClassCastException.
                context.startActivity(it);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            }
        });

    }

    public class ViewHolder {
        private TextView tv_title, tv_statue, tv_date;
        private LinearLayout ll_clickLay;
    }

}
