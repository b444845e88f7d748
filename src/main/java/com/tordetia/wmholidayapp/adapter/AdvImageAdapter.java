/*
 * Supplies one image row per advertisement entry. A row is inflated from image_item only when no
 * recycled view is given. Every call, recycled or not, hands the entry's image URL to the shared
 * BitmapUtils that BaseApplication creates, which loads it into the row's imgView.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.base.BaseApplication;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseImageResponse.GetCPAdvertiseImageData;

import java.util.List;

/**
 * The home banner's images for ViewFlow, one per entry, loaded from CPBVIRelation_Url.
 */
public class AdvImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private List<GetCPAdvertiseImageData> mList;

	public AdvImageAdapter(Context context, List<GetCPAdvertiseImageData> mList) {
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A recycled v keeps its inflated layout, so each call only issues a new image request for
		// the row's position.
		if (v == null) {
			v = inflater.inflate(R.layout.image_item, parent, false);
		}
		BaseApplication.bitmapUtils.display((ImageView) v.findViewById(R.id.imgView),
				mList.get(position).CPBVIRelation_Url);
		return v;
	}
}
