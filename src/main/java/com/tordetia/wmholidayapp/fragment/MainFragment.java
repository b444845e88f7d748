/*
 * Home screen fragment that loads its content through a chain of SOAP requests run on worker
 * threads, each posting its result to mHandler under a code from 1 to 6 that selects the update
 * method run on the main thread. The quick-search call fills the grade list and then starts the
 * advert banner request. The city call fills list_city and then either resolves the located city
 * through GetDefaultCity or falls back to 香港, after which the grade request for that city runs.
 * The chosen city, grade and product ids are kept in SPUtils preferences and public static fields,
 * which onClick reads to open product details or to ask the host activity to switch menu items.
 */
package com.tordetia.wmholidayapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tordetia.wmholidayapp.ProductDetailActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.adapter.AdvImageAdapter;
import com.tordetia.wmholidayapp.base.BaseApplication;
import com.tordetia.wmholidayapp.bean.GetCPAdvertiseImageResponse;
import com.tordetia.wmholidayapp.bean.GetCitysByGradeNumResponse;
import com.tordetia.wmholidayapp.bean.GetGradeNumsByCityResponse;
import com.tordetia.wmholidayapp.bean.GetQuickSearchResponse;
import com.tordetia.wmholidayapp.bean.SaleingGradesList;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.viewflow.CircleFlowIndicator;
import com.tordetia.wmholidayapp.view.viewflow.ViewFlow;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * The inner Handler is an anonymous subclass created without a Looper argument, so it binds to the
 * thread that constructs the fragment, and its messages are only processed while the fragment is
 * added.
 */
@SuppressLint("HandlerLeak")
public class MainFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private Context ct;
	/**
	 * Advert entries backing the banner adapter; rebuilt on each successful code 1 response.
	 */
	private List<GetCPAdvertiseImageResponse.GetCPAdvertiseImageData> mList;
	//城市
	public static List<GetCitysByGradeNumResponse.GetCitysByGradeNumList> list_city;
	
	/**
	 * Grade choices from the quick-search response, with a synthetic 全部 entry (grade 0) always at
	 * index 0.
	 */
	public static List<SaleingGradesList> mListGradesAll;
	public static List<SaleingGradesList> mListGrades;
	//钻等
	public static List<GetGradeNumsByCityResponse.GetGradeNumsByCityList> list_diamon;
	
	/**
	 * Cities returned for the currently selected grade (code 5 response), separate from list_city,
	 * which holds the grade-3 city list.
	 */
	public static List<GetCitysByGradeNumResponse.GetCitysByGradeNumList> list_cityUp;
	
	private GetCPAdvertiseImageResponse bean;
	private GetGradeNumsByCityResponse bean_diamon;
	private GetCitysByGradeNumResponse bean_city;
	private GetQuickSearchResponse bean_search;
	
	private ViewFlow viewFlow;
	private CircleFlowIndicator indic;
	
	//选择城市 钻等提示信息
	public static TextView tv_citys,tv_diamons;
	private RelativeLayout rel_diamons;
	public RelativeLayout rel_freedom;
	private ProgressBar progress1,progress2;
	private RelativeLayout rel_city;
	/**
	 * Server city id from GetDefaultCity, held as a string so upLocation can compare it with each
	 * BProCity_ID converted to text.
	 */
	private String LocationID;
	public static LocationClient mLocClient;
	/**
	 * Set to true once setLocationOption has started the shared location client.
	 */
	public static boolean isMLocClient;
	
	//与活动交互
	public static MainFragmentOnItemClickListener mCallback; 
	
	/**
	 * Static handle to the most recently initialised instance; initView overwrites it each time
	 * the view is built.
	 */
	public static MainFragment mFragment;
	
	@Override
	public void onAttach(Activity activity) {
		try {  
	        mCallback = (MainFragmentOnItemClickListener) activity;  
	    } catch (ClassCastException e) {  
	        throw new ClassCastException(activity.toString()  
	                + " must implement OnResolveTelsCompletedListener");  
	    }  
		super.onAttach(activity);
	}
	
	/**
	 * Lets the fragment ask its host to switch to a menu position; onClick passes 3, 4 or 5.
	 */
	public interface MainFragmentOnItemClickListener { 
		 public void selectItemMain(int position); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main, container, false);
		initView();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.rel_city:
			// Mode 1 opens the city picker and mode 2 opens the grade picker, each given the
			// currently displayed text as the preselected value.
			DialogUtils.showMainChoisDialog(ct, 1, tv_citys.getText().toString());
			break;
		case R.id.rel_diamons:
			DialogUtils.showMainChoisDialog(ct, 2,tv_diamons.getText().toString());
			break;
		case R.id.rel_go:
			it = new Intent();
			// Each id falls back to 0 when nothing has been saved yet, for example when this is
			// tapped before upDataCity or upLocation has stored a city.
			it.putExtra("lineId", SPUtils.getInt(ct, "main_go_line_id", 0));
			it.putExtra("serviceTypeId", SPUtils.getInt(ct, "main_go_service_id", 0));
			it.putExtra("cityId", SPUtils.getInt(ct, "main_go_city_id", 0));
			it.setClass(ct, ProductDetailActivity.class);
			startActivity(it);
			((Activity)ct).overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.rel_three:
			if(mCallback!=null){
				// All three grade shortcuts clear the sale flag and the city filter, then save the
				// grade and pass it to the host as the menu position, so grade 4 goes to position
				// 4.
				SPUtils.saveString(ct, "isSale", "no");
				SPUtils.saveInt(ct, "menu_grade_num", 3);
				SPUtils.saveInt(ct, "menu_city_id", 0);
				mCallback.selectItemMain(3); 
			}
			break;
		case R.id.rel_fore:
			if(mCallback!=null){
				SPUtils.saveString(ct, "isSale", "no");
				SPUtils.saveInt(ct, "menu_grade_num", 4);
				SPUtils.saveInt(ct, "menu_city_id", 0);
				mCallback.selectItemMain(4); 
			}
			break;
		case R.id.rel_five:
			if(mCallback!=null){
				SPUtils.saveString(ct, "isSale", "no");
				SPUtils.saveInt(ct, "menu_grade_num", 5);
				SPUtils.saveInt(ct, "menu_city_id", 0);
				mCallback.selectItemMain(5); 
			}
			break;
		case R.id.rel_sale:
			if(mCallback!=null){
				// The sale entry reuses position 5, like the five-star shortcut; the host can tell
				// the two apart only through the saved isSale flag and menu_grade_num 0.
				SPUtils.saveString(ct, "isSale", "yes");
				SPUtils.saveInt(ct, "menu_grade_num", 0);
				SPUtils.saveInt(ct, "menu_city_id", 0);
				mCallback.selectItemMain(5); 
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after inflation because it looks up views in rootView; the progress dialog shown
	 * here is hidden by the first code 2, 3 or 5 message to arrive.
	 */
	private void initView() {
		mFragment = this;
		ct = getActivity();
		tv_citys = (TextView) rootView.findViewById(R.id.tv_citys);
		tv_diamons = (TextView) rootView.findViewById(R.id.tv_diamons);
		
		rel_city = (RelativeLayout) rootView.findViewById(R.id.rel_city);
		rel_diamons = (RelativeLayout) rootView.findViewById(R.id.rel_diamons);
		
		progress1 = (ProgressBar) rootView.findViewById(R.id.progress1);
		progress2 = (ProgressBar) rootView.findViewById(R.id.progress2);
		rel_freedom = (RelativeLayout) rootView.findViewById(R.id.rel_freedom);
		viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
		CommonDialog.showProgressDialog(ct);
		// The two requests run in parallel, so the order in which codes 4 and 3 reach the handler
		// is not fixed.
		new Thread(rb_search).start();
		new Thread(rb_city).start();
		setLocationOption();
	}

	/**
	 * 更新定位处理
	 */
	@SuppressLint("ShowToast")
	private void upLocation() {
		// There is no break, so with duplicate ids the last matching city wins; with no match, the
		// text and preferences keep their previous values.
		for (int i = 0; i < list_city.size(); i++) {
			if (LocationID.equals(list_city.get(i).BProCity_ID+"")) {
				tv_citys.setText(list_city.get(i).BProCity_Name);
				SPUtils.saveInt(ct, "mainSearchCityID", list_city.get(i).BProCity_ID);
				SPUtils.saveInt(ct, "main_go_line_id", list_city.get(i).BusiCLAttribute_Line_ID);
				SPUtils.saveInt(ct, "main_go_city_id", list_city.get(i).BProCity_ID);
				SPUtils.saveInt(ct, "main_go_service_id", list_city.get(i).BSType_ID);
			}
		}
		// Started whether or not a city matched, so the grade request uses whichever
		// mainSearchCityID was last saved.
		new Thread(rb_diamon).start();
	}
	
	private void upDataCityUp(GetCitysByGradeNumResponse bean_city) {
		list_cityUp = new ArrayList<GetCitysByGradeNumResponse.GetCitysByGradeNumList>();
		list_cityUp.clear();
		list_cityUp.addAll(bean_city.Data);
		// Copies the ids of every entry whose name equals the displayed city; the inner loop
		// repeats the same check list_city.size() times without using j.
		for (int i = 0; i < list_cityUp.size(); i++) {
			for (int j = 0; j < list_city.size(); j++) {
				if (list_cityUp.get(i).BProCity_Name.equals(tv_citys.getText().toString())) {
					SPUtils.saveInt(ct, "main_go_line_id", list_cityUp.get(i).BusiCLAttribute_Line_ID);
					SPUtils.saveInt(ct, "main_go_city_id", list_cityUp.get(i).BProCity_ID);
					SPUtils.saveInt(ct, "main_go_service_id", list_cityUp.get(i).BSType_ID);
				}
			}
		}
	}
	
	/**
	 * 更新钻等数据处理
	 * @param bean_diamon
	 */
	private void upDataDiamon(GetGradeNumsByCityResponse bean_diamon) {
		list_diamon = new ArrayList<GetGradeNumsByCityResponse.GetGradeNumsByCityList>();
		list_diamon.clear();
		list_diamon.addAll(bean_diamon.Data);
		// keep the user's saved grade if the list has it, otherwise fall back to the first one
		boolean found = false;
		// Matches the saved grade by display name, for example a saved name equal to the second
		// entry's BSType_GradeName shows that entry and stores its grade number.
		for (int i = 0; i < list_diamon.size(); i++) {
			if (SPUtils.getString(ct, "main_user_choise_diamon", "").equals(list_diamon.get(i).BSType_GradeName)) {
				tv_diamons.setText(list_diamon.get(i).BSType_GradeName);
				SPUtils.saveInt(ct, "mainSearchDiamonNum", list_diamon.get(i).BSType_Grade_Num);
				found = true;
				break;
			}
		}
		// If the saved name is not present, the first grade becomes both the displayed and the
		// saved choice, so list [A, B] with saved X selects A; with an empty list nothing changes.
		if (!found && !list_diamon.isEmpty()) {
			tv_diamons.setText(list_diamon.get(0).BSType_GradeName);
			SPUtils.saveInt(ct, "mainSearchDiamonNum", list_diamon.get(0).BSType_Grade_Num);
			SPUtils.saveString(ct, "main_user_choise_diamon", list_diamon.get(0).BSType_GradeName);
		}
		// The grade picker becomes clickable only after a successful grade response.
		rel_diamons.setOnClickListener(this);
	}
	
	/**
	 * 更新城市数据处理
	 * @param bean_city
	 */
	@SuppressLint("ShowToast")
	private void upDataCity(GetCitysByGradeNumResponse bean_city) {
		list_city = new ArrayList<GetCitysByGradeNumResponse.GetCitysByGradeNumList>();
		list_city.clear();
		list_city.addAll(bean_city.Data);
		// The go button and the city picker are enabled only once the city list exists, because
		// both read values that depend on it.
		rootView.findViewById(R.id.rel_go).setOnClickListener(this);
		rel_city.setOnClickListener(this);
		progress1.setVisibility(View.GONE);
		progress2.setVisibility(View.GONE);
		// With a known city and province from the shared application, the server resolves them to
		// a city id asynchronously (code 6); otherwise 香港 is chosen at once.
		if (BaseApplication.mCity != null && BaseApplication.mProvince != null) {
			new Thread(rb_location).start();
		} else {
			for (int i = 0; i < list_city.size(); i++) {
				if ("香港".equals(list_city.get(i).BProCity_Name)) {
					tv_citys.setText(list_city.get(i).BProCity_Name);
					SPUtils.saveInt(ct, "mainSearchCityID", list_city.get(i).BProCity_ID);
					SPUtils.saveInt(ct, "main_go_line_id", list_city.get(i).BusiCLAttribute_Line_ID);
					SPUtils.saveInt(ct, "main_go_city_id", list_city.get(i).BProCity_ID);
					SPUtils.saveInt(ct, "main_go_service_id", list_city.get(i).BSType_ID);
					// Started once for each entry named 香港, and never if no entry has that name.
					new Thread(rb_diamon).start();
				}
			}
		}
		// Runs before the code 6 reply can arrive, so in the location branch it matches whatever
		// text tv_citys currently holds.
		for (int i = 0; i < list_city.size(); i++) {
			if (tv_citys.getText().toString().equals(list_city.get(i).BProCity_Name)) {
				SPUtils.saveInt(ct, "main_go_line_id", list_city.get(i).BusiCLAttribute_Line_ID);
				SPUtils.saveInt(ct, "main_go_city_id", list_city.get(i).BProCity_ID);
				SPUtils.saveInt(ct, "main_go_service_id", list_city.get(i).BSType_ID);
			}
		}
	}
	

	@SuppressLint("ShowToast")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies from worker threads can arrive after the fragment is detached; dropping them
			// avoids calling getString or getActivity with no host.
			if (!isAdded()) return;
			switch (msg.what) {
			//广告
			case 1:
				bean = (GetCPAdvertiseImageResponse) msg.obj;
				if (bean == null) {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
					return;
				}
				if (bean.IsSucess) {
					upDataUI(bean);
				}else {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			//钻等 
			case 2:
				// Codes 2, 3 and 5 hide the shared progress dialog before any error check, while
				// codes 1 and 4 leave it untouched.
				CommonDialog.hideProgressDialog();
				bean_diamon = (GetGradeNumsByCityResponse) msg.obj;
				if (bean_diamon == null) {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
					return;
				}
				if (bean_diamon.IsSucess) {
					upDataDiamon(bean_diamon);
				}else {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			//城市
			case 3:
				CommonDialog.hideProgressDialog();
				bean_city = (GetCitysByGradeNumResponse) msg.obj;
				if (bean_city == null) {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
					return;
				}
				if (bean_city.IsSucess) {
					upDataCity(bean_city);
				}else {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			case 4:
				bean_search = (GetQuickSearchResponse) msg.obj;
				if (bean_search == null) {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
					return;
				}
				if (bean_search.IsSucess) {
					upAllDiamonData(bean_search);
				}else {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			//选择城市
			case 5: 
				CommonDialog.hideProgressDialog();
				bean_city = (GetCitysByGradeNumResponse) msg.obj;
				if (bean_city == null) {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
					return;
				}
				if (bean_city.IsSucess) {
					upDataCityUp(bean_city);
				}else {
					Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
				//更新定位
			case 6:
				// A null result becomes the string "null" here, but the check below keeps it from
				// reaching upLocation.
				LocationID = msg.obj+"";
				if (msg.obj != null) {
					upLocation();
				}else {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		};
	};

	/*更新广告数据*/
	private void upDataUI(GetCPAdvertiseImageResponse bean) {
		mList = new ArrayList<GetCPAdvertiseImageResponse.GetCPAdvertiseImageData>();
		mList.clear();
		mList.addAll(bean.Data);
		viewFlow.setAdapter(new AdvImageAdapter(ct, mList));
		// The banner keeps a side buffer of 4 views and uses a time span of 5000 ms for automatic
		// flipping, starting from the first advert.
		viewFlow.setmSideBuffer(4);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(5000L);
		viewFlow.setSelection(0);
		viewFlow.startAutoFlowTimer();
			
		// The grade and sale shortcuts are wired only after the adverts load, which happens after
		// the quick-search response, so they stay inert if either request fails.
		rootView.findViewById(R.id.rel_three).setOnClickListener(this);
		rootView.findViewById(R.id.rel_fore).setOnClickListener(this);
		rootView.findViewById(R.id.rel_five).setOnClickListener(this);
		rootView.findViewById(R.id.rel_sale).setOnClickListener(this);
	}

	private void upAllDiamonData(GetQuickSearchResponse bean) {
		mListGradesAll = new ArrayList<SaleingGradesList>();
		mListGradesAll.clear();
		SaleingGradesList model1 = new SaleingGradesList();
		model1.BSType_Grade_Num = 0;
		model1.BSType_GradeName = "全部";
		mListGradesAll.add(model1);
		// A response with three saleable grades yields four entries, 全部 followed by those three.
		mListGradesAll.addAll(bean.Data.SaleingGrades);
		// The advert request is chained here instead of being started in initView, so it runs only
		// after a successful quick search.
		new Thread(rb_adv).start();
	}
	
	private Runnable rb_adv = new Runnable() {
		@Override
		public void run() {
			SoapObject soapObject = new SoapObject("http://service.example/", "GetCPAdvertiseImage");
			soapObject.addProperty("type", 1);
			// The final argument is the message code that mHandler switches on, here 1 for
			// adverts.
			HttpJsonUtils.httpJson(getActivity(), soapObject, "https://service.example//BannerServer.asmx?wsdl", "http://service.example/GetCPAdvertiseImage", mHandler, GetCPAdvertiseImageResponse.class, 1);
		}
	};
	
	//钻等
	public Runnable rb_diamon = new Runnable() {
		public void run() {
			SoapObject soapObject = new SoapObject("http://service.example/", "GetGradeNumsByCity");
			// Reads the city id saved by upLocation or upDataCity, or 0 if none has been saved.
			soapObject.addProperty("cityid", SPUtils.getInt(ct, "mainSearchCityID", 0));
			soapObject.addProperty("emptygrade", false);
			LogUtil.E("cityid///***"+SPUtils.getInt(ct, "mainSearchCityID", 0));
			HttpJsonUtils.httpJson(getActivity(), soapObject, "https://service.example//BannerServer.asmx?wsdl", "http://service.example/GetGradeNumsByCity", mHandler, GetGradeNumsByCityResponse.class, 2);
		};
	};
	
	//城市
	public Runnable rb_city = new Runnable() {
		public void run() {
			SoapObject soapObject = new SoapObject("http://service.example/", "GetCitysByGradeNum");
			// The initial city list is always requested for grade 3, whatever grade is later
			// selected.
			soapObject.addProperty("gradenum", 3);
			soapObject.addProperty("emptygrade", false);
			HttpJsonUtils.httpJson(getActivity(), soapObject, "https://service.example//BannerServer.asmx?wsdl", "http://service.example/GetCitysByGradeNum", mHandler, GetCitysByGradeNumResponse.class, 3);
		};
	};
	
	
	//首页
	private Runnable rb_search = new Runnable() {
		@Override
		public void run() {
			SoapObject soapObject = new SoapObject("http://service.example/", "GetQuickSearch");
			soapObject.addProperty("gradenum", 0);
			soapObject.addProperty("startmonth", 0);
			soapObject.addProperty("cityid", 0);
			HttpJsonUtils.httpJson(getActivity(), soapObject, "https://service.example//ProductService.asmx?wsdl", "http://service.example/GetQuickSearch", mHandler, GetQuickSearchResponse.class, 4);
		}
	};
	
	//上部城市更新
	public Runnable rb_cityUp = new Runnable() {
		public void run() {
			SoapObject soapObject = new SoapObject("http://service.example/", "GetCitysByGradeNum");
			// Uses the grade number saved by upDataDiamon, so the cities listed follow the current
			// grade choice; the reply arrives as code 5.
			soapObject.addProperty("gradenum", SPUtils.getInt(ct, "mainSearchDiamonNum", 0));
			soapObject.addProperty("emptygrade", false);
			HttpJsonUtils.httpJson(getActivity(), soapObject, "https://service.example//BannerServer.asmx?wsdl", "http://service.example/GetCitysByGradeNum", mHandler, GetCitysByGradeNumResponse.class, 5);
		};
	};
	
	//更新定位
	private Runnable rb_location = new Runnable() {
		@Override
		public void run() {
			SoapObject soapObject = new SoapObject("http://service.example/",
					"GetDefaultCity");
			// Both values are read on the worker thread; upDataCity starts this only when neither
			// is null.
			soapObject.addProperty("CityName", BaseApplication.mCity);
			soapObject.addProperty("ProvinceName", BaseApplication.mProvince);
			// Uses the string variant, so the code 6 message carries the raw result that
			// upLocation compares with city ids.
			HttpJsonUtils.httpJsonToString(ct, soapObject,
					"https://service.example//UserService.asmx?wsdl",
					"http://service.example/GetDefaultCity", mHandler,
					6);
		}
	};
	
	
	/**
	 * 设置定位
	 */
	private void setLocationOption() {
		isMLocClient = true;
		mLocClient = BaseApplication.mLocationClient;
		// The client is started and asked for a location before the options below are applied, so
		// that first request runs with whatever options the client already had.
		mLocClient.start();
		mLocClient.requestLocation();
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		// Asks for periodic location updates every 3000 ms, with network positioning preferred and
		// the cache disabled.
		option.setScanSpan(3000);
		option.setPriority(LocationClientOption.NetWorkFirst); // 设置网络优先
		option.setPoiNumber(10);
		option.disableCache(true);
		mLocClient.setLocOption(option);
	}
	
}
