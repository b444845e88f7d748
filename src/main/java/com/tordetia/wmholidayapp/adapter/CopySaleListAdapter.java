/*
 * Lists discount activity items, and each row, when tapped, fetches that item's flight details and
 * shows them in a dialog. A tap shows a progress dialog, stores the item's BusiCombPro_ID and
 * position in shared fields, and runs rb_flight on a new thread. rb_flight sends a
 * GetFlightInfoByCombProID SOAP request through HttpJsonUtils with mHandler and code 1.
 * handleMessage hides the progress dialog and shows a network-error toast when the result is null
 * or not successful; otherwise upData shows the flights in a sale product dialog for the row at
 * curPosition.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList;
import com.tordetia.wmholidayapp.bean.GetFlightInfoByCombProIDResponse;
import com.tordetia.wmholidayapp.bean.GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class CopySaleListAdapter extends BaseAdapter {
	private List<DiscountProActivityList> mList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Set on the UI thread in onClick and read by the worker thread and by upData, so a second tap
	 * before the reply arrives replaces both values.
	 */
	private int comboproid, curPosition;
	private List<GetFlightInfoByCombProIDList> list_flight;
	private GetFlightInfoByCombProIDResponse bean;

	public CopySaleListAdapter(Context context, List<DiscountProActivityList> mList) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View myview, ViewGroup arg2) {
		if (myview == null) {
			// Reuses the copy-row layout, whose rel_copy_info is the only view this adapter binds.
			myview = inflater.inflate(R.layout.item_group_date_list_copy, null);
		}
		ViewHolder holder = (ViewHolder) myview.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			findViewImg(myview, holder);
			myview.setTag(holder);
		}
		// Runs on every bind, so a recycled row's listener always uses the position it currently
		// shows.
		setViewContent(position, holder);
		return myview;
	}

	private void findViewImg(View myview, ViewHolder holder) {
		holder.rel_copy_info = (RelativeLayout) myview
				.findViewById(R.id.rel_copy_info);

	}

	private void setViewContent(final int position, ViewHolder holder) {
		holder.rel_copy_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonDialog.showProgressDialog(context);
				// The BusiCombPro_ID becomes the "comboproid" property that rb_flight sends.
				comboproid = mList.get(position).BusiCombPro_ID;
				curPosition = position;
				new Thread(rb_flight).start();
			}
		});
	}
	

	// 复制出团信息对应的详情
	public Runnable rb_flight = new Runnable() {

		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://api.example/",
					"GetFlightInfoByCombProID");
			// Reads the field at run time, so it sends whatever ID the latest tap stored.
			rpc.addProperty("comboproid", comboproid);
			LogUtil.E("comboproid****" + comboproid);
			HttpJsonUtils
					.httpJson(context, rpc, "https://api.example//ProductService.asmx?wsdl",
							"http://api.example/GetFlightInfoByCombProID",
							mHandler, GetFlightInfoByCombProIDResponse.class,
							1);
		}
	};
	// 机票信息返回结果获取
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first, so the progress dialog closes whatever the message code is.
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (GetFlightInfoByCombProIDResponse) msg.obj;
				if (bean == null) {
					Toast.makeText(context,
							context.getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
					return;
				}
				// A null result and a failed result both end in the same network-error toast.
				if (bean.IsSucess) {
					upData(bean);
				} else {
					Toast.makeText(context,
							context.getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};

	private void upData(GetFlightInfoByCombProIDResponse bean) {
		// Copies bean.Data into a new list, so bean.Data must be non-null whenever IsSucess is
		// true.
		list_flight = new ArrayList<GetFlightInfoByCombProIDList>();
		list_flight.clear();
		list_flight.addAll(bean.Data);
		
		// curPosition indexes mList, so mList must not shrink between the tap and the reply.
		DialogUtils
			.showSaleProductInfoDialog(context, mList.get(curPosition), list_flight);
		
	}

	public class ViewHolder {
		private RelativeLayout rel_copy_info;
	}
}
