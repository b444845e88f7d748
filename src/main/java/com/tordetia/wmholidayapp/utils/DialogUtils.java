/*
 * Builds and shows the app's pop-up dialogs: city and grade choice grids, product and flight
 * details, an order cost breakdown, HTML notice boxes, a paged cash-coupon picker and a passenger
 * add/edit form. Each builder inflates a layout and fills it. It then creates a dialog, shows it,
 * sets the view as content, and stores the dialog in the static dlg so its close icon or a later
 * reply can dismiss it. The coupon picker and the passenger form start background SOAP requests
 * through Runnables. Replies reach the static mHandler with what codes 1, 2 or 3, which redraw the
 * coupon page or close the form and reload passengers. All state is static, so opening any dialog
 * here replaces dlg, and ct1 must already be set when a request's reply arrives.
 */
package com.tordetia.wmholidayapp.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordetia.wmholidayapp.ChangeOrderActivity;
import com.tordetia.wmholidayapp.OrderInfoActivity;
import com.tordetia.wmholidayapp.OrderPayActivity;
import com.tordetia.wmholidayapp.PassengerInfoActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.adapter.AddCostAdapter;
import com.tordetia.wmholidayapp.adapter.FlightInfoAdapter;
import com.tordetia.wmholidayapp.adapter.FreedomListDialogAdapter;
import com.tordetia.wmholidayapp.adapter.GropuDateFreedomChoiseAdapter;
import com.tordetia.wmholidayapp.adapter.MainChoiseDialogAdapter;
import com.tordetia.wmholidayapp.adapter.PassengerInfoAdapter;
import com.tordetia.wmholidayapp.adapter.PayCashCouponAdapter;
import com.tordetia.wmholidayapp.bean.AddCouponModel;
import com.tordetia.wmholidayapp.bean.AddPassengerResponse;
import com.tordetia.wmholidayapp.bean.GetCashDataResponse;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoList;
import com.tordetia.wmholidayapp.bean.GetDiscountProductResponse;
import com.tordetia.wmholidayapp.bean.GetFlightInfoByCombProIDResponse;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse;
import com.tordetia.wmholidayapp.bean.OrderInfoList;
import com.tordetia.wmholidayapp.bean.PassgerModel;
import com.tordetia.wmholidayapp.fragment.LeftMenuFragment;
import com.tordetia.wmholidayapp.fragment.MainFragment;
import com.tordetia.wmholidayapp.fragment.ProductListFragment;
import com.tordetia.wmholidayapp.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Has only static members, so every dialog and request below shares the same fields.
 */
@SuppressLint("ShowToast") 
public class DialogUtils {
	/**
	 * The dialog most recently built by a method here. Close icons and upDataSavePassenger dismiss
	 * through it. The gender, age and nationality pickers are not stored here, so while one of
	 * them is open, dlg still points at the passenger form.
	 */
	public static Dialog dlg;
	/**
	 * Adapter of the last dialog of each kind; each is replaced whenever its dialog is rebuilt.
	 */
	public static MainChoiseDialogAdapter adapter;
	public static FlightInfoAdapter adapter_flight;
	public static AddCostAdapter adapter_cost;
	public static PayCashCouponAdapter adapter_cash;
	public static FreedomListDialogAdapter adapter_freedom;
	public static GropuDateFreedomChoiseAdapter adapter_choise;
	public static PassengerInfoAdapter adapter_passenger;
	
	/**
	 * Context used by the coupon and passenger requests and by the toasts in mHandler. It is set
	 * by showCashCouponDialog and showChangePassengerDialog before any of their requests start.
	 */
	public static Context ct1;
	public static String ChoisStr="";
	/**
	 * page and count are the 1-based first and last item indexes sent as startIndex and endIndex.
	 * They move in windows of five: page one is 1..5, page two is 6..10.
	 */
	public static int page=1;	//起始条数
 	public static int count=5;		//结束条数
 	/**
 	 * Number of five-item coupon pages, rounded up, e.g. 12 coupons give 3 pages. The next-page
 	 * button stops when curPage reaches it.
 	 */
 	public static int maxPage;
 	/**
 	 * 1-based page currently shown; upDataCash writes it into tv_count.
 	 */
 	public static int curPage;
	public static GetCashDataResponse bean_cash;
	public static AddPassengerResponse bean_add_passenger;
	/**
	 * Coupons chosen so far, across all pages. showCashCouponDialog does not clear it, so earlier
	 * choices are re-checked when the dialog is opened again. The click handler keeps its size at
	 * most totalNum.
	 */
	public static List<AddCouponModel> list_addCoupon=new ArrayList<AddCouponModel>();
	/**
	 * Items of a page fetched by rb_cash_dialog. It stays null until such a page arrives, and
	 * while null the click handler indexes the first-page list instead.
	 */
	public static  List<GetCashDataResponse.GetCashData.GetCashList> list_cash;
	/**
	 * List view of the open coupon dialog, kept static so upDataCash can rebind it after a page
	 * loads.
	 */
	public static ListView grid_cash;
	/**
	 * Comma-joined IDs of the chosen coupons, e.g. "12,40". It is only rewritten while at least
	 * one coupon is chosen.
	 */
	public static String couponStrs="";
	
	/**
	 * Label views of the open passenger form (and the coupon page label). The single-choice
	 * pickers write the picked text into them, and the save button reads them back.
	 */
	public static TextView tv_gender,tv_national,tv_ageType,tv_count;
	/**
	 * Filled with today's year, month and day each time the passenger form opens.
	 */
	public static int mYear;
	public static int mMonth;
	public static int mDay;
	public static int nYear;
	public static int nMonth;
	public static int nDay;
	
	public static String passengerName;
	public static String passengerGender;
	/**
	 * 0 when adding a passenger, otherwise the ID being edited; upDataSavePassenger picks its
	 * toast from it.
	 */
	public static int passengerID;
	/**
	 * Codes sent to the server. national_ is 1 for China and 2 for foreign; ageType_ is 1 adult, 2
	 * child, 3 infant; sex_ is 1 male and 2 female, as the save button assigns them.
	 */
	public static int national_;
	public static int ageType_;
	public static int sex_;
	public static String passengerBirth;
	public static String bean_edit_passenger;
	public static String passengerPhone;
	
	/***************************************
	 * 主界面的选择弹框，包括城市和钻级
	 * @param ct
	 * @param flag  1：城市（首页） 2：钻级（首页） 3：城市  4：钻级
	 * @param currentStr 当前选中值
	 **************************************/
	public static void showMainChoisDialog(Context ct, int flag, String currentStr) {
		// The flag picks the title, the column count and which of the adapter's four list slots is
		// filled; the other three slots get null. Flag 1 passes the home city list, 2 the diamond
		// list, 3 the product-list cities and 4 the full grade list. Flags 1 and 3 also show the
		// description line.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_main_choise_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_des = (TextView) view.findViewById(R.id.tv_des);
		GridView mGridView = (GridView)view.findViewById(R.id.mGridView);
		
		if(flag==1){ //城市选择
			tv_title.setText("选择城市");
			tv_des.setVisibility(View.VISIBLE);
			mGridView.setNumColumns(3);  // 设置成3列
			adapter = new MainChoiseDialogAdapter(ct, MainFragment.list_city, null,null,null,flag,currentStr);
		}else if(flag==2){ //钻级选择
			tv_title.setText("选择钻级");
			tv_des.setVisibility(View.GONE);
			mGridView.setNumColumns(2);  // 设置成2列
			adapter = new MainChoiseDialogAdapter(ct, null,MainFragment.list_diamon,null,null,flag,currentStr);
		}else if(flag==3){ //城市选择
			tv_title.setText("选择城市");
			tv_des.setVisibility(View.VISIBLE);
			mGridView.setNumColumns(3);  // 设置成3列
			adapter = new MainChoiseDialogAdapter(ct, null, null,null,ProductListFragment.mListCitys,flag,currentStr);
		}else if(flag==4){ //钻级选择
			tv_title.setText("选择钻级");
			tv_des.setVisibility(View.GONE);
			mGridView.setNumColumns(2);  // 设置成2列
			adapter = new MainChoiseDialogAdapter(ct, null, null,MainFragment.mListGradesAll,null,flag,currentStr);
		}
		mGridView.setAdapter(adapter);
		
		// show() runs before window.setContentView. AlertDialog installs its own layout when first
		// shown, so content set on the window earlier would be replaced. Every builder below keeps
		// this order.
		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		// Dismisses through the static dlg, which is this dialog as long as no other dialog here
		// was built since.
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}

	/************************************************
	 * 线路对应的团期Item弹出dialog（非自由行，其中包含具体机票情况）
	 * @param ct
	 * @param models
	 * @param list
	 ************************************************/
	public static void showProductInfoDialog(Context ct,GetComboProductInfoList models,List<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList> list) {
		// Fills the shared product layout from a group-tour entry: date, adult and child prices,
		// route, planned and remaining seats, one reward row, and the flight list below.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_product_info_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_priceAdult = (TextView) view.findViewById(R.id.tv_priceAdult);
		TextView tv_priceChildren = (TextView) view.findViewById(R.id.tv_priceChildren);
		TextView tv_citys = (TextView) view.findViewById(R.id.tv_citys);
		TextView tv_planNum = (TextView) view.findViewById(R.id.tv_planNum);
		TextView tv_overNum = (TextView) view.findViewById(R.id.tv_overNum);
		TextView tv_points = (TextView) view.findViewById(R.id.tv_points);
		TextView tv_isJude = (TextView) view.findViewById(R.id.tv_isJude);
		LinearLayout ll_freedomLay2 = (LinearLayout) view.findViewById(R.id.ll_freedomLay2);
		MyGridView grid_flight = (MyGridView) view.findViewById(R.id.grid_flight);
		
		// Keeps only the first ten characters of the date text, so the string must be at least ten
		// characters long or substring throws.
		tv_date.setText(models.BusiCombPro_Date.substring(0, 10));
		tv_priceAdult.setText(models.BusiCPCSInfo_Agent_Price+"");
		tv_priceChildren.setText(models.BusiCPCSInfo_Agent_ChildPrice+"");
		tv_citys.setText(models.BSEType_Name);
		tv_planNum.setText(models.BusiCombPro_Person_Num+"");
		tv_overNum.setText(models.BusiCombPro_Remain_Num+"");
		// A cash-coupon amount takes precedence over points: if both are positive, only the coupon
		// is shown. If neither is positive, the reward row is hidden.
		if(models.CashCouponActivity>0){
			tv_isJude.setText("现金券");
			tv_points.setText(models.CashCouponActivity+"");
		}else if(models.Integral>0){
			tv_isJude.setText("积分");
			tv_points.setText(models.Integral+"");
		}else{
			ll_freedomLay2.setVisibility(View.GONE);
		}
		
		// The flight adapter is static and is replaced by every flight-showing dialog.
		adapter_flight = new FlightInfoAdapter(ct,list);
		grid_flight.setAdapter(adapter_flight);
		
		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}
	/************************************************
	 * 自由行线路查看详情Item弹出dialog(包含具体机票情况)
	 * @param ct
	 * @param models
	 * @param list
	 ************************************************/
	public static void showProductInfoForFreedomDialog(Context ct,GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripProduct models,List<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList> list) {
		// Reuses the group-tour product layout for a free-travel ticket. The planned-seat field is
		// left unfilled, and both extra rows are hidden because this entry has no reward data.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_product_info_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_priceAdult = (TextView) view.findViewById(R.id.tv_priceAdult);
		TextView tv_priceChildren = (TextView) view.findViewById(R.id.tv_priceChildren);
		TextView tv_citys = (TextView) view.findViewById(R.id.tv_citys);
		TextView tv_overNum = (TextView) view.findViewById(R.id.tv_overNum); 	// 赋值为剩余票数
		LinearLayout ll_freedomLay1 = (LinearLayout) view.findViewById(R.id.ll_freedomLay1);
		LinearLayout ll_freedomLay2 = (LinearLayout) view.findViewById(R.id.ll_freedomLay2);
		MyGridView grid_flight = (MyGridView) view.findViewById(R.id.grid_flight);
		
		// Same ten-character precondition on the ticket date as in the group-tour dialog.
		tv_date.setText(models.FlightTicketDate.substring(0, 10));
		tv_priceAdult.setText(models.AdultPrice+"");
		tv_priceChildren.setText(models.ChildPrice+"");
		tv_citys.setText(models.StartEndTypeName);
		tv_overNum.setText(models.BusiFTicketRemainNum+"");			// 赋值为剩余票数
		
		ll_freedomLay1.setVisibility(View.GONE);
		ll_freedomLay2.setVisibility(View.GONE);
		
		adapter_flight = new FlightInfoAdapter(ct,list);			// 机票列表数据
		grid_flight.setAdapter(adapter_flight);
		
		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}
	
	
	/****************************************************
	 * 降价酒店列表线路查看详情Item弹出dialog(包含具体机票情况)
	 * (与线路查看详情弹出Dialog基本一致)
	 * @param ct
	 * @param models
	 * @param list
	 ****************************************************/
	public static void showSaleProductInfoDialog(Context ct,GetDiscountProductResponse.GetDiscountProductData.DiscountProActivityList models,List<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList> list) {
		// Same fields as showProductInfoDialog but for a discounted entry. The reward row is
		// always hidden.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_product_info_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
		TextView tv_priceAdult = (TextView) view.findViewById(R.id.tv_priceAdult);
		TextView tv_priceChildren = (TextView) view.findViewById(R.id.tv_priceChildren);
		TextView tv_citys = (TextView) view.findViewById(R.id.tv_citys);
		TextView tv_planNum = (TextView) view.findViewById(R.id.tv_planNum);
		TextView tv_overNum = (TextView) view.findViewById(R.id.tv_overNum);
		LinearLayout ll_freedomLay2 = (LinearLayout) view.findViewById(R.id.ll_freedomLay2);
		MyGridView grid_flight = (MyGridView) view.findViewById(R.id.grid_flight);
		
		tv_date.setText(models.BusiCombPro_Date.substring(0, 10));
		tv_priceAdult.setText(models.BusiCPCSInfo_Agent_Price+"");
		tv_priceChildren.setText(models.BusiCPCSInfo_Agent_ChildPrice+"");
		tv_citys.setText(models.BSEType_Name);
		tv_planNum.setText(models.BusiCombPro_Person_Num+"");
		tv_overNum.setText(models.BusiCombPro_Remain_Num+"");
		ll_freedomLay2.setVisibility(View.GONE);
		adapter_flight = new FlightInfoAdapter(ct,list);
		grid_flight.setAdapter(adapter_flight);
		
		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}

	
	/******************************
	 * 订单详情点击事件显示的Dialog
	 * @param ct
	 * @param mList 附加费用列表
	 * @param totalPrice
	 * @param depositPrice
	 * @param tag orderInfo / payInfo / changeOrder
	 ******************************/
	public static void showOrderDetailDialog(Context ct, List<OrderInfoList> mList,int totalPrice,int depositPrice,String tag) {
		// The tag decides which activity's static values supply passenger counts and unit prices.
		// The total, the deposit and the extra-cost list come from the parameters.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_order_detail_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		MyGridView grid_cost = (MyGridView) view.findViewById(R.id.grid_cost);
		TextView tv_totlePrice = (TextView) view.findViewById(R.id.tv_totlePrice);
		TextView tv_depositPrice = (TextView) view.findViewById(R.id.tv_depositPrice);
		//成人 儿童 婴儿
		RelativeLayout ll_adultLay = (RelativeLayout) view.findViewById(R.id.ll_adultLay);
		RelativeLayout ll_childLay = (RelativeLayout) view.findViewById(R.id.ll_childLay);
		RelativeLayout ll_babyLay = (RelativeLayout) view.findViewById(R.id.ll_babyLay);
		TextView tv_adultPrice = (TextView) view.findViewById(R.id.tv_adultPrice);
		TextView tv_adultNum = (TextView) view.findViewById(R.id.tv_adultNum);
		TextView tv_chlidPrice = (TextView) view.findViewById(R.id.tv_chlidPrice);
		TextView tv_chlidNum = (TextView) view.findViewById(R.id.tv_chlidNum);
		TextView tv_costLay = (TextView) view.findViewById(R.id.tv_costLay);
		TextView tv_babyPrice = (TextView) view.findViewById(R.id.tv_babyPrice);
		TextView tv_babyNum = (TextView) view.findViewById(R.id.tv_babyNum);
		View view_costLay = view.findViewById(R.id.view_costLay);
		
		// orderInfo reads numeric counts from OrderInfoActivity. A count of 0 hides that passenger
		// row.
		if(tag.equals("orderInfo")){
			if(OrderInfoActivity.adultNum==0){
				ll_adultLay.setVisibility(View.GONE);
			}else{
				ll_adultLay.setVisibility(View.VISIBLE);
				// Multiplying by 1.0 and casting truncates toward zero, so a price of 1999.9 shows
				// as ￥1999.
				int tem=(int)(OrderInfoActivity.AdultPrice*1.0);
				tv_adultPrice.setText("￥"+tem);
				tv_adultNum.setText("X"+OrderInfoActivity.adultNum);
			}
		
			if(OrderInfoActivity.childtNum==0){
				ll_childLay.setVisibility(View.GONE);
			}else{
				ll_childLay.setVisibility(View.VISIBLE);
				int tem=(int)(OrderInfoActivity.ChildPrice*1.0);
				tv_chlidPrice.setText("￥"+tem);
				tv_chlidNum.setText("X"+OrderInfoActivity.childtNum);
			}
			
			if(OrderInfoActivity.babyNum==0){
				ll_babyLay.setVisibility(View.GONE);
			}else{
				ll_babyLay.setVisibility(View.VISIBLE);
				int tem=(int)(OrderInfoActivity.BabyPrice*1.0);
				tv_babyPrice.setText("￥"+tem);
				tv_babyNum.setText("X"+OrderInfoActivity.babyNum);
			}
		}else if(tag.equals("payInfo")){
			if(OrderPayActivity.bean_info.Data.OrderPersonNum.equals("0")){
				ll_adultLay.setVisibility(View.GONE);
			}else{
				ll_adultLay.setVisibility(View.VISIBLE);
				int tem=(int)(Double.valueOf(OrderPayActivity.bean_info.Data.AdultPrice)*1.0);
				tv_adultPrice.setText("￥"+tem);
				tv_adultNum.setText("X"+OrderPayActivity.bean_info.Data.OrderPersonNum);
			}
		
			if(OrderPayActivity.bean_info.Data.OrderChildNum.equals("0")){
				ll_childLay.setVisibility(View.GONE);
			}else{
				ll_childLay.setVisibility(View.VISIBLE);
				int tem=(int)(Double.valueOf(OrderPayActivity.bean_info.Data.ChildPrice)*1.0);
				tv_chlidPrice.setText("￥"+tem);
				tv_chlidNum.setText("X"+OrderPayActivity.bean_info.Data.OrderChildNum);
			}
			
			if(OrderPayActivity.bean_info.Data.OrderBabyNum.equals("0")){
				ll_babyLay.setVisibility(View.GONE);
			}else{
				ll_babyLay.setVisibility(View.VISIBLE);
				int tem=(int)(Double.valueOf(OrderPayActivity.bean_info.Data.BobyPrice)*1.0);
				tv_babyPrice.setText("￥"+tem);
				tv_babyNum.setText("X"+OrderPayActivity.bean_info.Data.OrderBabyNum);
			}
		}else if(tag.equals("changeOrder")){
			if(ChangeOrderActivity.adultNum==0){
				ll_adultLay.setVisibility(View.GONE);
			}else{
				ll_adultLay.setVisibility(View.VISIBLE);
				int tem=(ChangeOrderActivity.AdultPrice*1);
				tv_adultPrice.setText("￥"+tem);
				tv_adultNum.setText("X"+ChangeOrderActivity.adultNum);
			}
		
			if(ChangeOrderActivity.childtNum==0){
				ll_childLay.setVisibility(View.GONE);
			}else{
				ll_childLay.setVisibility(View.VISIBLE);
				int tem=(ChangeOrderActivity.ChildPrice*1);
				tv_chlidPrice.setText("￥"+tem);
				tv_chlidNum.setText("X"+ChangeOrderActivity.childtNum);
			}
		}

		// Totals are shown exactly as passed, with no currency sign.
		tv_totlePrice.setText(totalPrice+"");
		tv_depositPrice.setText(depositPrice+"");
		// With no extra costs, the cost heading and its divider are hidden and no adapter is set.
		if(mList.size()==0){
			tv_costLay.setVisibility(View.GONE);
			view_costLay.setVisibility(View.GONE);
		}else{
			adapter_cost= new AddCostAdapter(ct,mList);
			grid_cost.setAdapter(adapter_cost);
		}
		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}

	/****************************
	 * 支付方式说明Dialog
	 * @param ct
	 ****************************/
	public static void showPayWayDialog(Context ct) {
		// Shows a fixed explanation layout whose only control is the close icon.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_pay_way_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);

		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}

	/****************************
	 * 支付页现金券选择Dialog（分页，每页5条）
	 * @param ct
	 * @param mList 第一页现金券
	 * @param totalNum 可选现金券的最大数量（总人数）
	 * @param _count 现金券总条数
	 ****************************/
	public static void showCashCouponDialog(final Context ct,final List<GetCashDataResponse.GetCashData.GetCashList> mList,final int totalNum,int _count) {
		// Rounds the item count up to pages of five: 12 gives 12/5+1 = 3, 10 gives exactly 2, and
		// 0 gives 0.
		if(_count%5>0){
			maxPage=_count/5+1;
		}else{
			maxPage=_count/5;
		}
		// Resets paging to the first window (items 1..5) and clears list_cash, so clicks index
		// mList until another page is loaded.
		ct1=ct;
		curPage=1;
		page=1;
		count=5;
		list_cash=null;
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_cash_coupon_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		grid_cash = (ListView) view.findViewById(R.id.grid_cash);
		TextView tv_up = (TextView) view.findViewById(R.id.tv_up);
		tv_count = (TextView) view.findViewById(R.id.tv_count);
		TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
		
		//把已经选中的数据选中
		for (int j = 0; j < mList.size(); j++) {
			for (int i = 0; i < list_addCoupon.size(); i++) {
				if (list_addCoupon.get(i).couponID==mList.get(j).CPCCRecord_ID) {
					mList.get(j).IsCheck=true;
				}
			}
		}

		adapter_cash = new PayCashCouponAdapter(ct,mList);
		grid_cash.setAdapter(adapter_cash);
		
		grid_cash.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View container,int position, long arg3) {
				// Picks the list the adapter is showing: the first-page mList until a fetched page
				// exists, then list_cash. position indexes that list.
				List<GetCashDataResponse.GetCashData.GetCashList> mList1=new ArrayList<GetCashDataResponse.GetCashData.GetCashList>();
				LogUtil.E("list_cash***"+list_cash);
				if(list_cash==null){
					mList1=mList;
				}else{
					mList1=list_cash;
				}
				// The row view's tag must be the ViewHolder of PayCashCouponAdapter; its checkbox
				// is toggled directly so the row changes without rebinding.
				PayCashCouponAdapter.ViewHolder holder = (PayCashCouponAdapter.ViewHolder) container.getTag();
				// Tapping a checked coupon unchecks it and removes every entry with its ID from
				// the chosen list.
				if(mList1.get(position).IsCheck){
					holder.cb_coupon.setChecked(false);
					mList1.get(position).IsCheck=false;
					for (int i = 0; i < list_addCoupon.size(); i++) {
						if(mList1.get(position).CPCCRecord_ID==list_addCoupon.get(i).couponID){
							list_addCoupon.remove(i);
						}
					}
				}else{
					// The number of coupons is capped at totalNum. With totalNum 2, a third
					// selection is refused and nothing changes.
					if(list_addCoupon.size()==totalNum){
						Toast.makeText(ct, "优惠券数不能超过总人数", Toast.LENGTH_LONG).show();
						return;
					}
					// Checks the coupon and records its ID and amount, so choices survive page
					// changes.
					holder.cb_coupon.setChecked(true);
					mList1.get(position).IsCheck=true;
					AddCouponModel model=new AddCouponModel();
					model.couponID=mList1.get(position).CPCCRecord_ID;
					model.couponPrice=mList1.get(position).CPCCRecord_Amount;
					list_addCoupon.add(model);
				}
				
				// Prefixes each ID with a comma and strips the first character: IDs 12 and 40 give
				// ",12,40" and then "12,40".
				String tems="";
				for (int i = 0; i < list_addCoupon.size(); i++) {
					tems=tems+","+list_addCoupon.get(i).couponID;
				}
				if(list_addCoupon.size()>=1){
					couponStrs=tems.substring(1, tems.length());
					LogUtil.E("couponIDStr***"+couponStrs);
				}else{
					LogUtil.E("couponIDStr00***");
				}
				
				// Sums the chosen amounts, truncating after each addition: 50.5 then 30.5 gives
				// (int)50.5 = 50, then (int)(50+30.5) = 80.
				int tem=0;
				for (int i = 0; i < list_addCoupon.size(); i++) {
					tem=(int)(tem+list_addCoupon.get(i).couponPrice);
				}
				// Shows the coupon total and ticks the cash box, so the recalculation below always
				// runs after a tap.
				OrderPayActivity.tv_cashPrice.setText(tem+"");
				OrderPayActivity.cb_cash.setChecked(true);
								
				//联动变化支付控件
				if(OrderPayActivity.cb_cash.isChecked()){
					if(OrderPayActivity.cb_chargePay.isChecked()){
						if(OrderPayActivity.cb_integral.isChecked()){
							OrderPayActivity.changeMustPriceMethon(tem, OrderPayActivity.AllBalancePrice,OrderPayActivity.upIntegarlMethon(OrderPayActivity.edit_integaral.getText().toString()));
						}else{
							OrderPayActivity.changeMustPriceMethon(tem,OrderPayActivity.AllBalancePrice,0);  
						}
					}else{
						if(OrderPayActivity.cb_integral.isChecked()){
							OrderPayActivity.changeMustPriceMethon(tem, 0,OrderPayActivity.upIntegarlMethon(OrderPayActivity.edit_integaral.getText().toString()));
						}else{
							OrderPayActivity.changeMustPriceMethon(tem, 0,0); 
						}
					}
				}
			}
		});
		
		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		
		
		// On page one nothing happens. Otherwise the window moves back five, e.g. 6..10 to 1..5,
		// and the page is fetched on a new thread; mHandler case 1 hides the progress dialog.
		tv_up.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(curPage!=1){
					page=page-5;
					count=count-5;
					curPage=curPage-1;
					CommonDialog.showProgressDialog(ct);
					new Thread(rb_cash_dialog).start();
				}
			}
		});
		
		// At or past maxPage a toast is shown instead, which also covers maxPage 0. Otherwise the
		// window advances: 1..5 becomes 6..10 because page becomes count+1 and count grows by
		// five.
		tv_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(curPage>=maxPage){
					Toast.makeText(ct, "这已经是最后一页了", Toast.LENGTH_LONG).show();
				}else{
					page=count+1;
					count=count+5;
					curPage=curPage+1;
					CommonDialog.showProgressDialog(ct);
					new Thread(rb_cash_dialog).start();
				}
			}
		});
	}

	
	/************************************
	 * 获取现金券列表（按条数区间分页）
	 ******************************************/ 
	public static Runnable rb_cash_dialog = new Runnable() {
		// Runs on a worker thread started by the page buttons. It sends GetCashData with the
		// account, the current startIndex and endIndex and the order ID, and passes mHandler with
		// code 1 and GetCashDataResponse as the reply type.
		public void run() {
			SoapObject rpc = new SoapObject("http://soap.example/", "GetCashData");
			rpc.addProperty("VccountID", OrderPayActivity.AccountID);     //账户ID
			rpc.addProperty("startIndex", page);   //起始条数
			rpc.addProperty("endIndex", count); //结束条数
			rpc.addProperty("OrderID", OrderPayActivity.mActivity.OrderId);
			LogUtil.E("page**"+page);
			LogUtil.E("count**"+count);
			HttpJsonUtils.httpJson(ct1, rpc, "https://soap.example//OnlinePayService.asmx?wsdl",
					"http://soap.example/GetCashData", mHandler,
					GetCashDataResponse.class, 1);
		}
	};
	
	/************************************
	 * 接口返回处理：1 现金券列表  2 添加旅客  3 修改旅客
	 ******************************************/
	public static Handler mHandler = new Handler() {
		// Receives request results on the Looper the Handler was created with. Codes 1, 2 and 3
		// match those passed by rb_cash_dialog, rb_add_passager and rb_edit_passager.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A coupon page reply: the progress dialog is always hidden; a successful reply
			// redraws the page; a null or failed reply shows the network error toast.
			case 1:
				CommonDialog.hideProgressDialog();
				bean_cash = (GetCashDataResponse) msg.obj;
				if (bean_cash != null) {
					if (bean_cash.IsSucess) {
						upDataCash();
					} else {
						Toast.makeText(ct1, ct1.getString(R.string.network_error),Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(ct1, ct1.getString(R.string.network_error),Toast.LENGTH_LONG).show();
				}
				break;

				// An add-passenger reply: on success the form closes and passengers reload. Data
				// -4 means that age type is full and -5 means the group date is locked; any other
				// failure shows the server message followed by its code.
				case 2:
					CommonDialog.hideProgressDialog();
					bean_add_passenger = (AddPassengerResponse) msg.obj;
					if (bean_add_passenger != null) {
						if (bean_add_passenger.IsSucess) {
							upDataSavePassenger();
						}else if(bean_add_passenger.Data==-4){
							Toast.makeText(ct1,"此年龄旅客已达到订单上线",Toast.LENGTH_LONG).show();
						}else if(bean_add_passenger.Data==-5){
							Toast.makeText(ct1,"订单所属团期已处于锁定状态，不能再修改!",Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(ct1,bean_add_passenger.Message+bean_add_passenger.Data,Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(ct1, ct1.getString(R.string.network_error),Toast.LENGTH_LONG).show();
					}
					break;
					
				// An edit reply arrives as a plain string. "0" is success, and "1", "-3" and "-4"
				// each show their own toast; any other value shows nothing and leaves the form
				// open.
				case 3:
					CommonDialog.hideProgressDialog();
					bean_edit_passenger = ""+msg.obj;
					if (bean_edit_passenger.equals("1")) {
						Toast.makeText(ct1, "修改失败",Toast.LENGTH_LONG).show();
					}
					if (bean_edit_passenger.equals("-3")) {
						Toast.makeText(ct1,"订单所属团期已处于锁定状态，不能新增旅客！", Toast.LENGTH_LONG).show();
					}
					if (bean_edit_passenger.equals("-4")) {
						Toast.makeText(ct1,"该年龄类型旅客已达到上限，请检查再进行操作！", Toast.LENGTH_LONG).show();
					}
					if (bean_edit_passenger.equals("0")) {
						upDataSavePassenger();
					}
					break;
			}
		}
	};

	//旅客保存成功后关闭弹框并刷新旅客列表
	public static void upDataSavePassenger() {
		// Chooses the message by passengerID: non-zero means an edit was saved.
		if(passengerID!=0){
			Toast.makeText(ct1, "修改旅客成功!", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(ct1, "添加旅客成功!", Toast.LENGTH_LONG).show();
		}
		// Closes the passenger form through dlg, then reloads the passenger list with
		// PassengerInfoActivity's runnable. That activity's static mActivity must be set.
		dlg.dismiss();
		CommonDialog.showProgressDialog(ct1);
		new Thread(PassengerInfoActivity.mActivity.rb_passager).start();
	}


	public static void upDataCash() {	
		// Recomputes the page count from the server's total with the same round-up as
		// showCashCouponDialog, so the next-page limit follows the latest count.
		int totalCount= bean_cash.Data.Count;
		if(totalCount%5>0){
			maxPage=totalCount/5+1;
		}else{
			maxPage=totalCount/5;
		}
		// A fresh list copied from the reply makes list_cash non-null, so later taps index this
		// page rather than the first one.
		list_cash= new ArrayList<GetCashDataResponse.GetCashData.GetCashList>();
		list_cash.clear();
		list_cash.addAll(bean_cash.Data.CP_CashCouponRecordInfoList);

		//把选中的数据选中
		for (int j = 0; j < list_cash.size(); j++) {
			for (int i = 0; i < list_addCoupon.size(); i++) {
				if (list_cash.get(j).CPCCRecord_ID==list_addCoupon.get(i).couponID) {
					list_cash.get(j).IsCheck=true;
				}
			}
		}
		
		// Rebinds the open dialog's list view to the new page and updates the page label.
		adapter_cash = new PayCashCouponAdapter(ct1,list_cash);
		grid_cash.setAdapter(adapter_cash);
		
		tv_count.setText("第"+curPage+"页");
	}
	
	/**
	 * 没经过弹出dialog直接显示的航班列表
	 */
	public static void showFilghtInfoDialog(Context ct,List<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList> list) {
		// Shows only the flight list with a close icon, without any product fields.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_flight_info_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		MyGridView grid_flight = (MyGridView) view.findViewById(R.id.grid_flight);
	
		adapter_flight = new FlightInfoAdapter(ct,list);
		grid_flight.setAdapter(adapter_flight);
		
		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 自由行列表dialog
	 */
	public static void showFreedomListDialog(Context ct) {
		// Lists the free-travel line cities held by the LeftMenuFragment instance, which must
		// exist when this is called.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_freedom_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		MyGridView grid_freedom = (MyGridView) view.findViewById(R.id.grid_freedom);
		
		adapter_freedom = new FreedomListDialogAdapter(ct,LeftMenuFragment.leftMenuFragment.FreadomTripLineCity);
		grid_freedom.setAdapter(adapter_freedom);

		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}
	
	/********************************************************************
	 * 自由行选择弹出Dialog：list_citys为空时选择套餐类型，否则选择起飞城市
	 * @param ct
	 * @param temStrs
	 * @param list_citys
	 * @param list_hotels
	 ********************************************************************/
	public static void showChoiseFreedomGroupDialog(Context ct,String temStrs,List<GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripFilghtTicketInfo> list_citys,List<GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripHotelInfo> list_hotels) {
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_group_date_freedom_choise_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		GridView grid_freedom = (GridView) view.findViewById(R.id.grid_freedom);
		TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
		
		// A null city list selects package-type mode with two columns; any non-null list, even an
		// empty one, selects departure-city mode with three columns. temStrs goes to the adapter
		// in both modes.
		if(list_citys==null){
			tv_title.setText("套餐类型");
			grid_freedom.setNumColumns(2);
			adapter_choise = new GropuDateFreedomChoiseAdapter(ct,temStrs,null,list_hotels);
			grid_freedom.setAdapter(adapter_choise);
		}else{
			tv_title.setText("起飞城市");
			grid_freedom.setNumColumns(3);
			adapter_choise = new GropuDateFreedomChoiseAdapter(ct,temStrs,list_citys,null);
			grid_freedom.setAdapter(adapter_choise);
		}
		
		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 提示信息dialog（内容按HTML显示）
	 */
	public static void showNoticeMessageDialog(Context ct,String message) {
		// Reuses the payment-explanation layout and puts the message, rendered as HTML by
		// Html.fromHtml, into its notice text.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_pay_way_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		TextView tv_noticMsg = (TextView) view.findViewById(R.id.tv_noticMsg);
		LogUtil.E("message***"+message);
		
		tv_noticMsg.setText(Html.fromHtml(message));

		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}
	
	
	/**
	 * 产品信息查看弹出框
	 */
	public static void showProDetailDesDialog(Context ct,String title,String message) {
		// The title is shown as plain text, and the message is rendered as HTML.
		LayoutInflater inflater = (LayoutInflater) ct .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_pro_detail_message_dialog, null);
		
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		TextView tv_desMsg = (TextView) view.findViewById(R.id.tv_desMsg);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_desMsg.setText(Html.fromHtml(message));

		dlg = new AlertDialog.Builder(ct).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		Window window = dlg.getWindow();
		window.setContentView(view);//设置弹出内容区域
		
		
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}
	
	/**
	 * 性别选择弹框
	 */
	public static void ShowGenderChoise(Context ct,String strs) {
		
		// Preselects index 0 only for "男"; any other text preselects "女".
		int genders=0;
		if(strs.equals("男")){
			genders=0;
		}else{
			genders=1;
		}
		
		
		final String[] s = { "男", "女" };
		// The picked label is written into tv_gender of the open passenger form, and only that
		// picker closes; dlg still holds the form.
		new AlertDialog.Builder(ct).setTitle("请选择合适的性别")
				.setSingleChoiceItems(s, genders, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tv_gender.setText(s[which]);
								dialog.dismiss();
							}
						}).show().setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 年龄类型选择弹框
	 */
	public static void ShowAgeTypeChoise(Context ct,String strs) {
		
		// Text that matches none of the three labels preselects index 0, "成人".
		int typs=0;
		if(strs.equals("成人")){
			typs=0;
		}else if(strs.equals("儿童")){
			typs=1;
		}else if(strs.equals("婴儿")){
			typs=2;
		}
		
		final String[] s = { "成人", "儿童","婴儿" };
		new AlertDialog.Builder(ct).setTitle("请选择年龄类型")
				.setSingleChoiceItems(s, typs, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Writes the picked label into the passenger form's age field;
								// showChangePassengerDialog maps it back to 1, 2 or 3 on save.
								tv_ageType.setText(s[which]);
								dialog.dismiss();
							}
						}).show().setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 国籍选择弹框
	 */
	public static void ShowNationalChoise(Context ct,String strs) {
		
		// Only "外籍" preselects index 1; every other text preselects "中国".
		int typs=0;
		if(strs.equals("中国")){
			typs=0;
		}else if(strs.equals("外籍")){
			typs=1;
		}
		
		final String[] s = { "中国", "外籍"};
		new AlertDialog.Builder(ct).setTitle("请选择国籍")
				.setSingleChoiceItems(s, typs, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								tv_national.setText(s[which]);
								dialog.dismiss();
							}
						}).show().setCanceledOnTouchOutside(true);
	}
	/**
	 * Passenger built by the save button and serialized to JSON by both passenger Runnables; it
	 * must be assigned before their thread starts.
	 */
	public static PassgerModel models_passenger;
	
	/**修改旅客信息**/
	public static Runnable rb_edit_passager = new Runnable() {
		@Override
		public void run() {
			// Sends EidtPassger with the order ID, the login name stored under preference key "tk"
			// (empty when missing), and the passenger as Gson JSON. The reply is delivered to
			// mHandler as a plain string with code 3.
			SoapObject rpc = new SoapObject("http://soap.example/",
					"EidtPassger");
			rpc.addProperty("orderID", PassengerInfoActivity.mActivity.OrderID);
			rpc.addProperty("LoginName",SPUtils.getString(ct1, "tk", ""));
			Gson gson = new Gson();
			rpc.addProperty("PassgerModelStr", gson.toJson(models_passenger));
			LogUtil.E("OrderID//***"+PassengerInfoActivity.mActivity.OrderID);
			LogUtil.E("PassgerModelStr//***"+gson.toJson(models_passenger));
			LogUtil.E("LoginName//***"+SPUtils.getString(ct1, "tk", ""));
			HttpJsonUtils.httpJsonToString(ct1, rpc,
					"https://soap.example//CusOrderService.asmx?wsdl",
					"http://soap.example/EidtPassger", mHandler,
					3);
		}
	};
	
	/****添加旅客信息****/
	public static Runnable rb_add_passager = new Runnable() {
		@Override
		public void run() {
			// Same fields as the edit request, but sent as AddPassenger. The reply is parsed into
			// AddPassengerResponse and handled under code 2.
			SoapObject rpc = new SoapObject("http://soap.example/",
					"AddPassenger");
			rpc.addProperty("orderID", PassengerInfoActivity.mActivity.OrderID);
			rpc.addProperty("LoginName",SPUtils.getString(ct1, "tk", ""));
			Gson gson = new Gson();
			rpc.addProperty("PassgerModelStr", gson.toJson(models_passenger));
			LogUtil.E("OrderID***"+PassengerInfoActivity.mActivity.OrderID);
			LogUtil.E("PassgerModelStr***"+gson.toJson(models_passenger));
			LogUtil.E("LoginName***"+SPUtils.getString(ct1, "tk", ""));
			HttpJsonUtils.httpJson(ct1, rpc,
					"https://soap.example//CusOrderService.asmx?wsdl",
					"http://soap.example/AddPassenger", mHandler,
							AddPassengerResponse.class, 2);
		}
	};
	
	/**
	 * 添加或修改旅客信息
	 * 
	 * @param ct
	 * @param title
	 *            弹框标题，为“添加旅客资料”时添加，否则修改
	 * @param NameStr
	 *            姓名
	 * @param Gender
	 *            性别 (1:男 其他:女)
	 * @param AgeStr
	 *            年龄 (1:成人 2:儿童 3:婴儿)
	 * @param NationalStr
	 *            国籍 (1:中国 2:外籍)
	 * @param PhoneStr
	 *            联系电话
	 * @param _passengerID
	 *            旅客ID，非0时为修改
	 */
	public static void showChangePassengerDialog(Context ct,
			String title, String NameStr, int Gender, int AgeStr,int NationalStr, String PhoneStr, int _passengerID) {
		// Keeps the incoming codes and ID in static fields. The save handler and
		// upDataSavePassenger read them after this method returns.
		national_=NationalStr;
		ageType_=AgeStr;
		sex_=Gender;
		passengerID=_passengerID;
		ct1=ct;
		// 首先得到整个日期
		final Calendar c = Calendar.getInstance();
		// Fills both date triples with today's date.
		mYear = nYear = c.get(Calendar.YEAR);
		mMonth = nMonth = c.get(Calendar.MONTH);
		mDay = nDay = c.get(Calendar.DAY_OF_MONTH);
		LayoutInflater inflater = (LayoutInflater) ct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_change_passenger_dialog,null);
		ImageView img_cancel = (ImageView) view.findViewById(R.id.img_cancel);
		EditText edit_name = (EditText) view.findViewById(R.id.edit_name);
		RelativeLayout rel_gender = (RelativeLayout) view.findViewById(R.id.rel_gender);
		RelativeLayout rel_ageLay = (RelativeLayout) view.findViewById(R.id.rel_ageLay);
		RelativeLayout rel_national = (RelativeLayout) view.findViewById(R.id.rel_national);
		tv_gender = (TextView) view.findViewById(R.id.tv_gender);
		tv_national = (TextView) view.findViewById(R.id.tv_national);
		tv_ageType = (TextView) view.findViewById(R.id.tv_ageType);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
		TextView edit_number = (TextView) view.findViewById(R.id.edit_number);

		edit_name.setText(NameStr);
		// Turns codes into labels: gender 1 is "男" and any other value "女". Age and nationality
		// codes outside 1..3 and 1..2 leave the label text the layout gives it.
		if (Gender == 1) {
			tv_gender.setText("男");
		} else {
			tv_gender.setText("女");
		}
		if (AgeStr == 1) {
			tv_ageType.setText("成人");
		} else if (AgeStr == 2) {
			tv_ageType.setText("儿童");
		} else if (AgeStr == 3) {
			tv_ageType.setText("婴儿");
		}
		if (NationalStr == 1) {
			tv_national.setText("中国");
		} else if (NationalStr == 2) {
			tv_national.setText("外籍");
		}
		edit_number.setText(PhoneStr);
		tv_title.setText(title);

		// Each row opens a single-choice picker preselected from the row's current label, and the
		// picker writes its choice back into that label.
		rel_gender.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowGenderChoise(ct, tv_gender.getText().toString());
			}
		});

		rel_ageLay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowAgeTypeChoise(ct, tv_ageType.getText().toString());
			}
		});

		rel_national.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShowNationalChoise(ct, tv_national.getText().toString());
			}
		});

		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks in order that the name and phone are filled and that the phone passes
				// RegBeanUtils.isChinaMobileno. Only the first failed check shows a toast, and
				// nothing is sent.
				if (edit_name.getText().toString().equals("")) {
					Toast.makeText(ct, "旅客姓名不能为空", Toast.LENGTH_LONG).show();
				} else if (edit_number.getText().toString().equals("")) {
					Toast.makeText(ct, "旅客电话号码不能为空", Toast.LENGTH_LONG).show();
				} else if (!RegBeanUtils.isChinaMobileno(edit_number.getText().toString())) {
					Toast.makeText(ct, "手机号码格式不正确", Toast.LENGTH_LONG).show();
				} else {
						// A new model is built on every save. Name and phone are trimmed, and
						// CusPassenger_ID 0 marks a new passenger.
						models_passenger=new PassgerModel();
						models_passenger.CusPassenger_ID=passengerID;
						models_passenger.CusPassenger_Name=edit_name.getText().toString().trim();
						models_passenger.CusPassenger_Mobile=edit_number.getText().toString().trim();
						
						// Labels are mapped back to codes: anything other than "中国" becomes 2, and
						// anything other than "男" becomes 2. An unmatched age label keeps the code
						// given when the form opened.
						if(tv_national.getText().toString().equals("中国")){
							national_=1;	
						}else{
							national_=2;	
						}
						if(tv_ageType.getText().toString().equals("成人")){
							ageType_=1;	
						}else if(tv_ageType.getText().toString().equals("儿童")){
							ageType_=2;	
						}else if(tv_ageType.getText().toString().equals("婴儿")){
							ageType_=3;	
						}
						if(tv_gender.getText().toString().equals("男")){
							sex_=1;	
						}else{
							sex_=2;	
						}
						
						// Nationality is sent as text, e.g. "1", while age type and gender stay
						// ints.
						models_passenger.CusPassenger_Nationality=national_+"";
						models_passenger.CusPassenger_AgeType_ID=ageType_;
						models_passenger.CusPassenger_SexType_ID=sex_;
						
						// The title, not passengerID, decides between adding and editing. Only the
						// exact title "添加旅客资料" adds.
						if(title.equals("添加旅客资料")){
							LogUtil.E("添加旅客资料------------");
							CommonDialog.showProgressDialog(ct);
							new Thread(rb_add_passager).start();
						}else{
							LogUtil.E("修改旅客资料------------");
							CommonDialog.showProgressDialog(ct);
							new Thread(rb_edit_passager).start();
						}
					
				}
			}
		});

		// A plain Dialog with its own style is used here. The ColorDrawable makes the window
		// background transparent so the layout's own background shows.
		dlg = new Dialog(ct, R.style.FullHeightDialog);
		// Unlike the AlertDialog builders, the content is set on the dialog itself, after show()
		// and after the transparent background.
		dlg.show();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
		dlg.setContentView(view);
		// 设置弹出内容区域
		img_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
	}

}
