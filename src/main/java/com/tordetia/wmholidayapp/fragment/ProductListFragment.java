/*
 * Shows either a product list or a discount-sale list, chosen by the stored "isSale" preference,
 * and lets the user filter by grade and city and order a picked sale item. Loading runs as a chain
 * of background SOAP requests whose replies all return to mHandler, told apart by what code:
 * rb_search (2) fills the grade labels and starts rb_all_city (4), which fills the city list and
 * then starts rb_pro (1) or rb_sale (3). Grade and city are read from SPUtils preferences when
 * each request thread runs. Several fields are public static, so the views and lists of the most
 * recently built instance can be reached from other classes.
 */
package com.tordetia.wmholidayapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordetia.wmholidayapp.OrderInfoActivity;
import com.tordetia.wmholidayapp.ProductDetailActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.adapter.CopySaleListAdapter;
import com.tordetia.wmholidayapp.adapter.ProductListAdapter;
import com.tordetia.wmholidayapp.adapter.SaleListAdapter;
import com.tordetia.wmholidayapp.bean.GetDiscountProductResponse;
import com.tordetia.wmholidayapp.bean.GetProductListResponse;
import com.tordetia.wmholidayapp.bean.GetQuickSearchResponse;
import com.tordetia.wmholidayapp.bean.SaleingCitysList;
import com.tordetia.wmholidayapp.bean.SaleingGradesList;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

// 产品列表
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class ProductListFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View rootView;
	// Static and overwritten by initView each time a view is built, so it always refers to the
	// latest instance's label.
	public static TextView tv_diamon;
	public static TextView tv_city;
	private ListView mlv;
	private ListView copyList;
	public ProductListAdapter adapter;
	public SaleListAdapter adapter_sale;
	public CopySaleListAdapter adapter_copy;

	// Emptied by upDialogData and refilled by upDataUI from each product reply.
	public List<GetProductListResponse.GetProductListData> mList;
	// Rows of the sale list; onItemClick indexes it by list position, so it must hold the same
	// rows the sale adapter shows.
	public static List<GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList> list_sale;
	private GetProductListResponse bean;

	// Once built, both lists start with a "全部" entry whose id or grade is 0, followed by the
	// server's entries.
	public static List<SaleingCitysList> mListCitys;
	public static List<SaleingGradesList> mListGrades;
	// Sale row last tapped; sent to OrderInfoActivity, and only used while isEnable is true.
	private GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList models;

	// Host activity captured in initView; it is cast to Activity for screen transitions, so it
	// must be one.
	public static Context ct;
	private GetDiscountProductResponse bean_sale;
	private GetQuickSearchResponse bean_search;
	private LinearLayout ll_speed;
	// Gates the order button: true only after a sale row is tapped, reset to false by a refresh.
	private boolean isEnable = false;

	private LinearLayout ll_bottomLay;

	private TextView tv_noData;

	private LinearLayout ll_refersh;
	private int httpLoadNum = 0;
	public static ProductListFragment mFragment ;

	private View netWorkErrorLay;
	private LinearLayout ll_topLay;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies can arrive after the fragment is detached; getString and getActivity below
			// need an attached fragment, so such replies are dropped.
			if (!isAdded()) return;
			switch (msg.what) {
			// Product list reply from rb_pro.
			case 1:
				bean = (GetProductListResponse) msg.obj;
				if (bean == null) {
					// A failed product list restarts the whole chain from rb_search, not from
					// rb_pro. httpLoadNum starts at 0 and is only ever incremented, so the check
					// passes at 0, 1, 2 and 3. That gives four retries in the fragment's lifetime;
					// after them every failure hides the dialog and shows the error layout.
					if (httpLoadNum <= 3) {
						httpLoadNum++;
						new Thread(rb_search).start();
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
						netWorkErrorLay.setVisibility(View.VISIBLE);
						ll_topLay.setVisibility(View.GONE);
					}
				} else {
					CommonDialog.hideProgressDialog();
					netWorkErrorLay.setVisibility(View.GONE);
					ll_topLay.setVisibility(View.VISIBLE);
					upDataUI(bean);
				}
				break;
			// Grade search reply; on success the progress dialog stays up because the chain goes
			// on to rb_all_city.
			case 2:
				bean_search = (GetQuickSearchResponse) msg.obj;
				if (bean_search == null) {
					CommonDialog.hideProgressDialog();
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
					netWorkErrorLay.setVisibility(View.VISIBLE);
					ll_topLay.setVisibility(View.GONE);
				}

				else {
					if (bean_search.IsSucess) {
						netWorkErrorLay.setVisibility(View.GONE);
						ll_topLay.setVisibility(View.VISIBLE);
						upDialogData(bean_search);
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(getActivity(), getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
						netWorkErrorLay.setVisibility(View.VISIBLE);
						ll_topLay.setVisibility(View.GONE);
					}
				}
				break;
			// Sale reply. The divider and bottom bar are shown only when sale data loads; when
			// IsSucess is false only a toast appears and the layouts keep their last state.
			case 3:
				CommonDialog.hideProgressDialog();
				bean_sale = (GetDiscountProductResponse) msg.obj;
				if (bean_sale == null) {
					CommonDialog.hideProgressDialog();
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
					netWorkErrorLay.setVisibility(View.VISIBLE);
					ll_topLay.setVisibility(View.GONE);
					rootView.findViewById(R.id.viewLine).setVisibility(View.GONE);
					ll_bottomLay.setVisibility(View.GONE);
				}

				else {
					if (bean_sale.IsSucess) {
						netWorkErrorLay.setVisibility(View.GONE);
						ll_topLay.setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
						ll_bottomLay.setVisibility(View.VISIBLE);
						upDataSale();
					} else {
						Toast.makeText(getActivity(), getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			// City search reply; on success upCitysData starts the last request of the chain.
			case 4:
				bean_search = (GetQuickSearchResponse) msg.obj;
				if (bean_search == null) {
					CommonDialog.hideProgressDialog();
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
					netWorkErrorLay.setVisibility(View.VISIBLE);
					ll_topLay.setVisibility(View.GONE);
				}

				else {
					if (bean_search.IsSucess) {
						netWorkErrorLay.setVisibility(View.GONE);
						ll_topLay.setVisibility(View.VISIBLE);
						upCitysData();
					} else {
						CommonDialog.hideProgressDialog();
						Toast.makeText(getActivity(), getString(R.string.network_error),
								Toast.LENGTH_LONG).show();
						netWorkErrorLay.setVisibility(View.VISIBLE);
						ll_topLay.setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	public Runnable rb_pro = new Runnable() {

		@Override
		public void run() {
			// Service type, month and dates are fixed, so only the stored grade and city change
			// the result; indices 1 to 10000 fetch the rows in a single call.
			SoapObject rpc = new SoapObject("http://api.example/",
					"GetProductList");
			rpc.addProperty("sevicetypeid", 0);
			rpc.addProperty("gradenum", SPUtils.getInt(ct, "menu_grade_num", 0));
			rpc.addProperty("startctiyid",SPUtils.getInt(ct, "menu_city_id", 0));
			rpc.addProperty("startmonth", 0);
			rpc.addProperty("startdate", "");
			rpc.addProperty("enddate", "");
			rpc.addProperty("startIndex", 1);
			rpc.addProperty("endIndex", 10000);
			rpc.addProperty("mobiletypeid", 1);
			LogUtil.E("gradenum****"+SPUtils.getInt(ct, "menu_grade_num", 0));
			
			// The reply reaches mHandler under what code 1.
			HttpJsonUtils.httpJson(ct, rpc,
					"https://api.example//ProductService.asmx?wsdl",
					"http://api.example/GetProductList", mHandler,
					GetProductListResponse.class, 1);
		}
	};

	public Runnable rb_search = new Runnable() {

		@Override
		public void run() {
			// Uses the stored grade but a fixed city 0; the reply arrives as what code 2 and fills
			// the grade labels.
			SoapObject rpc = new SoapObject("http://api.example/",
					"GetQuickSearch");
			rpc.addProperty("gradenum",
					SPUtils.getInt(ct, "menu_grade_num", 0));
			rpc.addProperty("startmonth", 0);
			rpc.addProperty("cityid", 0);

			HttpJsonUtils.httpJson(getActivity(), rpc,
					"https://api.example//ProductService.asmx?wsdl", "http://api.example/GetQuickSearch",
					mHandler, GetQuickSearchResponse.class, 2);
		}
	};

	public Runnable rb_sale = new Runnable() {

		@Override
		public void run() {
			// Sends the stored city and grade; the reply arrives as what code 3.
			SoapObject rpc = new SoapObject("http://api.example/",
					"GetDiscountProduct");
			rpc.addProperty("fromcityid",
					SPUtils.getInt(ct, "menu_city_id", 0));
			rpc.addProperty("gradenum", SPUtils.getInt(ct, "menu_grade_num", 0));
			LogUtil.E("fromcityid***"+SPUtils.getInt(ct, "menu_city_id", 0));
			LogUtil.E("menu_grade_num***"+SPUtils.getInt(ct, "menu_grade_num", 0));

			HttpJsonUtils.httpJson(ct, rpc, "https://api.example//ProductService.asmx?wsdl",
					"http://api.example/GetDiscountProduct", mHandler,
					GetDiscountProductResponse.class, 3);
		}
	};
	public Runnable rb_all_city = new Runnable() {

		@Override
		public void run() {
			// Sends a fixed grade of 3 whatever grade is stored; its reply (what code 4) supplies
			// the city list.
			SoapObject rpc = new SoapObject("http://api.example/",
					"GetQuickSearch");

			rpc.addProperty("gradenum", 3);
			rpc.addProperty("startmonth", 0);
			rpc.addProperty("cityid", 0);

			HttpJsonUtils.httpJson(getActivity(), rpc,
					"https://api.example//ProductService.asmx?wsdl", "http://api.example/GetQuickSearch",
					mHandler, GetQuickSearchResponse.class, 4);
		}
	};

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Not attached here; the fragment manager adds the returned view to the container.
		rootView = inflater.inflate(R.layout.fragment_product_list, container,
				false);
		
		// initView starts the request chain, so each time the view is rebuilt everything reloads.
		initView();
		return rootView;
	}

	@Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
        case R.id.ll_speed:

        	// When isEnable is true a row has been tapped, so models is set.
        	if (isEnable) {
				// An empty "tk" value counts as not logged in; the order screen is then not
				// opened.
				if (SPUtils.getString(ct, "tk", "").equals("")) {
                    Toast.makeText(ct, "请先登录在执行此操作...", Toast.LENGTH_LONG).show();

				} else {
                    it = new Intent();
					Bundle bd = new Bundle();
					bd.putSerializable("SaleModels", models);
                    it.putExtras(bd);
                    it.putExtra("titleName", "甩卖");
					// The grade number sent is the selected sale row's own, not the grade filter.
					it.putExtra("diamonNum", models.BSType_Grade_Num);

                    it.setClass(ct, OrderInfoActivity.class);
                    startActivity(it);
					((Activity) ct).overridePendingTransition(
							R.anim.in_from_right, R.anim.out_from_left);
				}

			}
			

		break;
		case R.id.ll_refersh:
			// 刷新甩卖
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_sale).start();
			// Rows may change after a refresh, so the button is disabled until a new row is
			// tapped.
			changeSpeedBtn(false, R.drawable.bg_grey_radiu);
			
			break;
		case R.id.ll_citys:
			// 选择所在区域
			DialogUtils.showMainChoisDialog(ct, 3,
					tv_city.getText().toString());
			break;
		case R.id.ll_diamons:
			// 选择钻石等级
			DialogUtils.showMainChoisDialog(ct, 4, tv_diamon.getText()
					.toString());
			break;

		case R.id.tv_postAgain:
			// 点击重新加载
            CommonDialog.showProgressDialog(ct);
            new Thread(rb_search).start();

            break;

		case R.id.rel_calling:
			// 点击号码
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:000-00000000"));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adpter, View container, int position,
			long arg3) {
		// The tapped row's holder comes from its view tag; getChildCount counts only rows
		// currently laid out, so only those checkboxes are cleared.
		SaleListAdapter.ViewHolder holder = (SaleListAdapter.ViewHolder) container.getTag();
		for (int i = 0; i < adpter.getChildCount(); i++) {
			CheckBox cb_select = (CheckBox) ((ViewGroup) adpter
					.getChildAt(i)).findViewById(R.id.check);
			cb_select.setChecked(false);
		}

		holder.check.setChecked(true);
		// position indexes list_sale, the same list given to adapter_sale.
		models = list_sale.get(position);

		changeSpeedBtn(true, R.drawable.bg_orange_radiu);

	}

	// Sets the flag and the background together so the button's look matches whether onClick will
	// act on it.
	private void changeSpeedBtn(boolean flag, int drawableId) {
		isEnable = flag;
		ll_speed.setBackgroundDrawable(getResources().getDrawable(
				drawableId));
	}

	private void initView() {
		// Both statics point at this instance from now on, replacing any earlier fragment's
		// values.
		mFragment = this;
		ct = getActivity();
		tv_diamon = (TextView) rootView.findViewById(R.id.tv_diamon);
		tv_city = (TextView) rootView.findViewById(R.id.tv_city);
		mlv = (ListView) rootView.findViewById(R.id.mlv);
		copyList = (ListView) rootView.findViewById(R.id.copyList);
		ll_speed = (LinearLayout) rootView.findViewById(R.id.ll_speed);
		ll_bottomLay = (LinearLayout) rootView.findViewById(R.id.ll_bottomLay);
		tv_noData = (TextView) rootView.findViewById(R.id.tv_noData);
		ll_refersh = (LinearLayout) rootView.findViewById(R.id.ll_refersh);
		netWorkErrorLay = rootView.findViewById(R.id.netWorkErrorLay);
		ll_topLay = (LinearLayout) rootView.findViewById(R.id.ll_topLay);
		// The bottom bar stays hidden until a sale reply succeeds.
		ll_bottomLay.setVisibility(View.GONE);

		rootView.findViewById(R.id.rel_calling).setOnClickListener(this);
		rootView.findViewById(R.id.tv_postAgain).setOnClickListener(this);
		// The dialog stays up through the chain until a reply handler hides it.
		CommonDialog.showProgressDialog(ct);

		new Thread(rb_search).start();

	}

	// With two cities in the reply, mListCitys has three entries, the first being "全部" with id 0,
	// so tv_city always shows "全部" after this runs.
	private void upCitysData() {
		mListCitys = new ArrayList<SaleingCitysList>();
		mListCitys.clear();
		SaleingCitysList model2 = new SaleingCitysList();
		model2.BProCity_ID = 0;
		model2.BProCity_Name = "全部";
		mListCitys.add(model2);
		mListCitys.addAll(bean_search.Data.SaleingCitys);

		if (mListCitys.size() > 0) {
			tv_city.setText(mListCitys.get(0).BProCity_Name);
		}

		// "no" loads products, "yes" loads sales; any other stored value starts neither request.
		if (SPUtils.getString(ct, "isSale", "").equals("no")) {

			new Thread(rb_pro).start();

		} else if (SPUtils.getString(ct, "isSale", "").equals("yes")) {

			new Thread(rb_sale).start();
		}
	}

	// Both sale lists get adapters over the same list_sale. When it is empty the new adapters are
	// not attached, so the hidden lists keep their old ones.
	private void upDataSale() {
		list_sale = new ArrayList<GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList>();
		list_sale.clear();
		list_sale.addAll(bean_sale.Data.DiscountProActivity);

		if (list_sale.size() == 0) {
			tv_noData.setVisibility(View.VISIBLE);
			mlv.setVisibility(View.GONE);
			copyList.setVisibility(View.GONE);
			adapter_sale = new SaleListAdapter(ct, list_sale);
			adapter_copy = new CopySaleListAdapter(ct, list_sale);
		} else {
			tv_noData.setVisibility(View.GONE);
			mlv.setVisibility(View.VISIBLE);
			copyList.setVisibility(View.VISIBLE);
			
			adapter_sale = new SaleListAdapter(ct, list_sale);
			adapter_copy = new CopySaleListAdapter(ct, list_sale);
			mlv.setAdapter(adapter_sale);
			copyList.setAdapter(adapter_copy);
		}

		// Passing this sends taps to onItemClick for sale selection, replacing any product-detail
		// listener set by upDataUI.
		mlv.setOnItemClickListener(this);
		ll_speed.setOnClickListener(this);
		ll_refersh.setOnClickListener(this);

	}

	// For an empty reply the list is hidden and its old adapter is left in place.
	private void upDataUI(GetProductListResponse bean) {
		mList = new ArrayList<GetProductListResponse.GetProductListData>();
		mList.clear();
		mList.addAll(bean.Data);
		
		if (mList.size() == 0) {
			tv_noData.setVisibility(View.VISIBLE);
			mlv.setVisibility(View.GONE);
		} else {
			tv_noData.setVisibility(View.GONE);
			mlv.setVisibility(View.VISIBLE);
			adapter = new ProductListAdapter(ct, mList);
			adapter.notifyDataSetChanged();
			mlv.setAdapter(adapter);

		}
		// Replaces any earlier listener, so after a product load taps open product details instead
		// of selecting a sale row.
		mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The row is read from the list's adapter, which still shows the old rows while a
				// reload has emptied mList.
				GetProductListResponse.GetProductListData row = (GetProductListResponse.GetProductListData) arg0.getItemAtPosition(position);
				Intent it = new Intent();
				it.putExtra("lineId", row.BusiCombLine_ID);
				it.putExtra("serviceTypeId", row.BusiCLAttribute_ServiceType_ID);
				it.putExtra("cityId", row.BusiCLAttribute_FlightFromCity_ID);
				it.setClass(ct, ProductDetailActivity.class);
                startActivity(it);
				((Activity) ct).overridePendingTransition(R.anim.in_from_right,
						R.anim.out_from_left);

			}
		});
	}

	// Stored grade 2 with reply grades 1, 2, 3 gives 0 "全部", 1, 2, 3; the loop matches grade 2 and
	// shows its name. A stored grade absent from the list leaves tv_diamon unchanged, and if
	// several entries match, the last one wins.
	private void upDialogData(GetQuickSearchResponse bean_search) {
		mListGrades = new ArrayList<SaleingGradesList>();
		// Clears the product rows held from any earlier load before the chain fetches new ones.
		mList = new ArrayList<GetProductListResponse.GetProductListData>();
		mList.clear();
		mListGrades.clear();
		SaleingGradesList model1 = new SaleingGradesList();
		model1.BSType_Grade_Num = 0;
		model1.BSType_GradeName = "全部";
		mListGrades.add(model1);
		SaleingCitysList model2 = new SaleingCitysList();
		model2.BProCity_ID = 0;
		model2.BProCity_Name = "全部";
		mListGrades.addAll(bean_search.Data.SaleingGrades);

		if (mListGrades.size() > 0) {

			for (int i = 0; i < mListGrades.size(); i++) {
				if (SPUtils.getInt(ct, "menu_grade_num", 0) == mListGrades
						.get(i).BSType_Grade_Num) {
					tv_diamon.setText(mListGrades.get(i).BSType_GradeName);
				}
			}

		}
		// The grade and city pickers become clickable only after the grades have loaded.
		rootView.findViewById(R.id.ll_diamons).setOnClickListener(this);
		rootView.findViewById(R.id.ll_citys).setOnClickListener(this);
		// Continues the chain; the city reply arrives in case 4.
		new Thread(rb_all_city).start();

	}
}
