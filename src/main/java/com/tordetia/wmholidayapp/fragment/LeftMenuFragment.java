/*
 * Builds the left side menu: it loads the channel banner data once and fills three star-grade city
 * grids and a round-trip grid. onCreateView calls findView, which binds the views, publishes this
 * instance and its Activity in static fields, and starts a thread that runs rb. rb makes the
 * GetCPAdvertise SOAP call through HttpJsonUtils, handing it mHandler and message code 1. mHandler
 * then receives the parsed response in msg.obj on the thread that built the fragment and passes it
 * to upDataUI. Clicks go to the host Activity through SLMenuListOnItemClickListener, which
 * onAttach requires it to implement.
 */
package com.tordetia.wmholidayapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.adapter.MenuGridAdapter;
import com.tordetia.wmholidayapp.adapter.MenuGridFlyAdapter;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseResponse;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseResponse.GetCPAdvertiseData.FreadomTripLineCityList.FreadomTripCityList;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseResponse.GetCPAdvertiseData.GetCPAdvertiseCity.GradeCityList;
import com.tordetia.wmholidayapp.constant.AdressManager;
import com.tordetia.wmholidayapp.constant.SPManager;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class LeftMenuFragment extends Fragment implements OnClickListener {

	private RelativeLayout rel_index;
	/**
	 * The grids and adapters are static, so each new instance overwrites them and they outlive the
	 * fragment that filled them.
	 */
	public static MyGridView gv_three;

	public static MyGridView gv_fore;
	public static MyGridView gv_five;
	public static MyGridView gv_freedom;

	public static MenuGridAdapter adapter_three; // 三星
	public static MenuGridAdapter adapter_fore; // 四星
	public static MenuGridAdapter adapter_five; // 五星
	public static MenuGridFlyAdapter adapter_fly; // 往返

	private GetCPAdvertiseResponse bean;

	private List<GradeCityList> citys_three;
	private List<GradeCityList> citys_fore;
	private List<GradeCityList> citys_five;
	public List<FreadomTripLineCityList> FreadomTripLineCity;
	private List<FreadomTripCityList> list_flyItem;
	private RelativeLayout rel_sale;

	/**
	 * Static and set in onAttach, so it holds the most recently attached host.
	 */
	public static SLMenuListOnItemClickListener mCallback;
	private View rootView;

	/**
	 * Set in findView; upDataUI builds adapters only while it is non-null.
	 */
	public static Context ct;
	public static LeftMenuFragment leftMenuFragment;

	@SuppressLint("ShowToast")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply can arrive after the fragment has been detached; returning early avoids
			// calling getActivity and getString without a host.
			if (!isAdded()) return;
			switch (msg.what) {
			case 1:
				bean = (GetCPAdvertiseResponse) msg.obj;
				// A null obj and a response with IsSucess false both end in the same network_error
				// toast; only a successful response reaches upDataUI.
				if (bean == null) {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
				} else if (bean.IsSucess) { // 获取接口数据
					upDataUI(bean);
				} else { // 获取获取接口失败
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	private Runnable rb = new Runnable() {

		@Override
		public void run() {
			// The same two constants serve as the method name and, concatenated, as the SOAP
			// action; both must name the same operation.
			SoapObject soapObject = new SoapObject(AdressManager.BASE_SOAP_ACTION, AdressManager.PostBannerServer_GetCPAdvertise);
			HttpJsonUtils.httpJson(getActivity(), soapObject, AdressManager.PostBannerServer, AdressManager.BASE_SOAP_ACTION + AdressManager.PostBannerServer_GetCPAdvertise, mHandler, GetCPAdvertiseResponse.class, 1);
		}
	};

	@Override
	public void onAttach(Activity activity) {
		try {
			// Failing here at attach time surfaces a host without the callback at once, rather
			// than on the first menu click.
			mCallback = (SLMenuListOnItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnResolveTelsCompletedListener");
		}

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_menu_left, null);

		// findView also starts the network request, so every view creation fetches the menu data
		// again.
		findView(rootView);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_index:
			if (mCallback != null) {
				mCallback.selectItem(-1);
			}
			break;
		// This view is not bound in findView. upDataUI registers this fragment as its listener, so
		// this case can fire only after the data has loaded.
		case R.id.rel_freedom:
			DialogUtils.showFreedomListDialog(ct);
			break;
		case R.id.rel_sale:
			if (mCallback != null) {
				// The preferences are written before selectItem(5), so whatever the host opens for
				// position 5 already sees isSale set and the grade and city reset to 0.
				SPUtils.saveString(ct, SPManager.isSale, "yes");
				SPUtils.saveInt(ct, SPManager.menu_grade_num, 0);
				SPUtils.saveInt(ct, SPManager.menu_city_id, 0);
				mCallback.selectItem(5);
			}
			break;
		default:
			break;
		}
	}

	private void findView(View rootView) {
		leftMenuFragment = this;
		ct = getActivity();
		rel_index = (RelativeLayout) rootView.findViewById(R.id.rel_index);
		gv_three = (MyGridView) rootView.findViewById(R.id.gv_three);
		gv_fore = (MyGridView) rootView.findViewById(R.id.gv_fore);
		gv_five = (MyGridView) rootView.findViewById(R.id.gv_five);
		gv_freedom = (MyGridView) rootView.findViewById(R.id.gv_freedom);
		rel_sale = (RelativeLayout) rootView.findViewById(R.id.rel_sale);

		rel_index.setOnClickListener(this);
		rel_sale.setOnClickListener(this);
		// The request runs off the handler's thread; its result comes back only through mHandler.
		new Thread(rb).start();
	}

	private void upDataUI(GetCPAdvertiseResponse bean) {

		// Fresh lists are created on every response, so the new adapters never share lists with
		// adapters from an earlier load.
		citys_three = new ArrayList<GradeCityList>();
		citys_fore = new ArrayList<GradeCityList>();
		citys_five = new ArrayList<GradeCityList>();
		FreadomTripLineCity = new ArrayList<FreadomTripLineCityList>();
		list_flyItem = new ArrayList<FreadomTripCityList>();

		citys_three.clear();
		citys_fore.clear();
		citys_five.clear();
		FreadomTripLineCity.clear();
		// Assumes Data, City and every grade list are non-null; ArrayList.addAll throws
		// NullPointerException when given a null collection.
		citys_three.addAll(bean.Data.City.Grade3City);
		citys_fore.addAll(bean.Data.City.Grade4City);
		citys_five.addAll(bean.Data.City.Grade5City);
		FreadomTripLineCity.addAll(bean.Data.FreadomTripLineCity);

		// ct is set in findView from getActivity(); when it is null, the lists are filled but no
		// grid gets an adapter.
		if (ct != null) {
			adapter_three = new MenuGridAdapter(ct, citys_three);
			adapter_fore = new MenuGridAdapter(ct, citys_fore);
			adapter_five = new MenuGridAdapter(ct, citys_five);
			adapter_fly = new MenuGridFlyAdapter(ct, FreadomTripLineCity);

			gv_freedom.setAdapter(adapter_fly);
			gv_three.setAdapter(adapter_three);
			gv_fore.setAdapter(adapter_fore);
			gv_five.setAdapter(adapter_five);

			// Requires MainFragment.mFragment to be set. Clicks on MainFragment's rel_freedom view
			// are routed into onClick here, which opens the freedom list dialog.
			MainFragment.mFragment.rel_freedom.setOnClickListener(this);
		}
	}

	/**
	 * 选中item的回调
	 * 
	 */
	public interface SLMenuListOnItemClickListener {
		/**
		 * The shown callers pass -1 for the index row and 5 for the sale row; the host decides
		 * what each position opens.
		 */
		public void selectItem(int position);
	}

}
