/*
 * Lists rows that each fetch flight details over a SOAP web service when tapped and then show them
 * in a dialog. It works in one of two modes: when list_freedom is null it shows combo products
 * from mList and queries by BusiCombPro_ID; otherwise it shows free-trip products and queries by
 * FlightTicketID. A tap stores the ID and row position in shared fields, shows a progress dialog
 * and starts a new thread running rb_flight or rb_flight_freedom. The reply comes back to mHandler
 * as message code 1, and upData opens the matching dialog for the item at curPosition, using the
 * same mode test as the tap.
 */
package com.tordetia.wmholidayapp.adapter;

import android.annotation.SuppressLint;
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
import com.tordetia.wmholidayapp.bean.GetComboProductInfoList;
import com.tordetia.wmholidayapp.bean.GetFlightInfoByCombProIDResponse;
import com.tordetia.wmholidayapp.bean.GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripProduct;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

//复制行程的dialog
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class CopyGroupDateAdapter extends BaseAdapter {
	private List<GetComboProductInfoList> mList;
	private List<FreadomTripProduct> list_freedom;
	private LayoutInflater inflater;
	private Context context;
	// Written by a tap on the UI thread and read later by the worker thread and by upData, so they
	// only ever describe the most recent tap.
	private int comboproid, curPosition;
	private List<GetFlightInfoByCombProIDList> list_flight;
	private GetFlightInfoByCombProIDResponse bean;

	public CopyGroupDateAdapter(Context context,
			List<GetComboProductInfoList> mList,
			List<FreadomTripProduct> list_freedom) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		this.list_freedom = list_freedom;
	}

	@Override
	public int getCount() {
		// A null list_freedom selects combo mode, so mList must be non-null in that mode; in
		// free-trip mode mList is never read here.
		return list_freedom == null ? mList.size() : list_freedom.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list_freedom == null ? mList.get(arg0) : list_freedom.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View myview, ViewGroup arg2) {
		if (myview == null) {
			myview = inflater.inflate(R.layout.item_group_date_list_copy, null);
		}
		// The holder lives in the view's tag, so findViewById runs once per inflated view and not
		// on each recycle.
		ViewHolder holder = (ViewHolder) myview.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			findViewImg(myview, holder);
			myview.setTag(holder);
		}
		// Runs on every bind, so the click listener is replaced each time and captures the row's
		// current position.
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
				// Uses the same null test as getCount, so the ID is read from whichever list the
				// rows were built from.
				if(list_freedom==null){
				comboproid = mList.get(position).BusiCombPro_ID;
				curPosition = position;
				new Thread(rb_flight).start();
				}else{
					// In free-trip mode the ticket ID is stored in comboproid and later sent as
					// the "ticketid" property.
					comboproid = list_freedom.get(position).FlightTicketID;
					curPosition = position;
					new Thread(rb_flight_freedom).start(); 
				}
			}
		});
	}

	public class ViewHolder {
		private RelativeLayout rel_copy_info;
	}

	// 复制出团信息对应的详情
	public Runnable rb_flight_freedom = new Runnable() {

		@Override
		public void run() {
			// Runs on a worker thread; HttpJsonUtils gets mHandler and code 1, which is the only
			// code handleMessage acts on.
			SoapObject rpc = new SoapObject("http://api.example/",
					"GetFlightInfoByTicketID");
			rpc.addProperty("ticketid", comboproid);
			LogUtil.E("ticketid自由行****" + comboproid);
			HttpJsonUtils
					.httpJson(context, rpc, "https://api.example//ProductService.asmx?wsdl",
							"http://api.example/GetFlightInfoByTicketID",
							mHandler, GetFlightInfoByCombProIDResponse.class,
							1);
		}
	};
	// 复制出团信息对应的详情
	public Runnable rb_flight = new Runnable() {

		@Override
		public void run() {
			// Combo-mode request: sends the stored comboproid as "comboproid" to
			// GetFlightInfoByCombProID, with the same handler and code as the free-trip request.
			SoapObject rpc = new SoapObject("http://api.example/",
					"GetFlightInfoByCombProID");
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
			// Hidden before the switch, so any message code closes the progress dialog opened in
			// onClick.
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1:
				bean = (GetFlightInfoByCombProIDResponse) msg.obj;
				// A null result and a result with IsSucess false both show the same network-error
				// toast.
				if (bean == null) {
					Toast.makeText(context,
							context.getString(R.string.network_error),
							Toast.LENGTH_LONG).show();
					return;
				}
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
		// Builds a fresh list from bean.Data on each reply, so bean.Data must be non-null when
		// IsSucess is true.
		list_flight = new ArrayList<GetFlightInfoByCombProIDList>();
		list_flight.clear();
		list_flight.addAll(bean.Data);
		
		// Repeats the mode test from onClick, so curPosition indexes the same list the tapped row
		// came from.
		if(list_freedom==null){
			DialogUtils
			.showProductInfoDialog(context, mList.get(curPosition), list_flight);
		}else{
			DialogUtils
			.showProductInfoForFreedomDialog(context, list_freedom.get(curPosition),
					list_flight);
		}
		
	}
}
