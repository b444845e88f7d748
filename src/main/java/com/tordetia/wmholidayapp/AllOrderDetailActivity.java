/*
 * Shows one tour order's details and actions for the OrderID and BusiCombproID passed in the
 * Intent. initData starts the rb thread, which sends a SOAP request to GetOrderMainDetail; the
 * result comes back to mHandler under what code 1 and is drawn by upDateUI. The other Runnables
 * (flight, cancel, notice, passenger) follow the same pattern, each with its own what code, so
 * every background result is handled on the main thread. The bean, isCancelOrder and models fields
 * filled by upDateUI are read later by the click handlers, so those actions assume a successful
 * detail load. The static list_sub holds the extra-charge rows shown in grid_cost.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.adapter.AddCostAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.EditCancelOrderResponse;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoList;
import com.tordetia.wmholidayapp.bean.GetFlightInfoByCombProIDResponse;
import com.tordetia.wmholidayapp.bean.GetOrderMainDetailResponse;
import com.tordetia.wmholidayapp.bean.GetOrderPassgerInfoResponse;
import com.tordetia.wmholidayapp.bean.GetRegimentNoticeInfoResponse;
import com.tordetia.wmholidayapp.bean.OrderInfoList;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 订单详情
 *
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class AllOrderDetailActivity extends BaseActivity {

	@ViewInject(R.id.img_typeTour) private ImageView img_typeTour;							//出行方式图标
	@ViewInject(R.id.tv_orderStatue) private TextView tv_orderStatue;						//订单状态
			
	@ViewInject(R.id.ll_payFlagLay) private LinearLayout ll_payFlagLay;						//支付标记层
	@ViewInject(R.id.tv_payFlag) private TextView tv_payFlag;								//支付标记
			
	@ViewInject(R.id.tv_tourTitle) private TextView tv_tourTitle;							//团队标题
	@ViewInject(R.id.tv_orderId) private TextView tv_orderId;								//订单编号
	@ViewInject(R.id.tv_placeOrderTime) private TextView tv_placeOrderTime;					//下单时间
	@ViewInject(R.id.tv_tourCode) private TextView tv_tourCode;								//产品编号
	@ViewInject(R.id.tv_personNum) private TextView tv_personNum;							//出行人数
	@ViewInject(R.id.tv_goDate) private TextView tv_goDate;									//出发日期
	@ViewInject(R.id.tv_orderRemark) private TextView tv_orderRemark;						//订单备注
			
	@ViewInject(R.id.tv_payTotal) private TextView tv_payTotal;								//订单总金额
	@ViewInject(R.id.tv_payDeposit) private TextView tv_payDeposit;							//定金	
	@ViewInject(R.id.tv_payDes) private TextView tv_payDes;									//补充描述
	@ViewInject(R.id.tv_costLay) private TextView tv_costLay;								//其他费用层标题

	@ViewInject(R.id.rel_adultLay) private RelativeLayout rel_adultLay;						//成人占床层
	@ViewInject(R.id.tv_adultNum) private TextView tv_adultNum;								//占床数量
	@ViewInject(R.id.tv_adultPrice) private TextView tv_adultPrice;							//占床价格	
	@ViewInject(R.id.rel_childLay) private RelativeLayout rel_childLay;						//儿童占床层
	@ViewInject(R.id.tv_chlidPrice) private TextView tv_chlidPrice;							//儿童占床价格
	@ViewInject(R.id.tv_chlidNum) private TextView tv_chlidNum;								//儿童占床数量	
	@ViewInject(R.id.rel_babyLay) private RelativeLayout rel_babyLay;						//幼儿占床层
	@ViewInject(R.id.tv_babyPrice) private TextView tv_babyPrice;							//幼儿占床价格
	@ViewInject(R.id.tv_babyNum) private TextView tv_babyNum;								//幼儿占床数量		
	@ViewInject(R.id.grid_cost) private MyGridView grid_cost;								//其他费用

	@ViewInject(R.id.ll_bottomLay) private LinearLayout ll_bottomLay;						//底部层
	@ViewInject(R.id.tv_goPay) private TextView tv_goPay;									//去支付
	
	@ViewInject(R.id.scrool) private ScrollView scrool;
	
	// Replaced only when a detail response arrives with IsSucess true, so a failed reload keeps
	// the previously shown order.
	private GetOrderMainDetailResponse bean;												//订单明细信息	
	// Copy of SaleNumRecord.SaleNumRecordInfo; each record's CusOCPSNRecord_SubPro_TypeID decides
	// which extra-charge row, if any, it adds.
	private List<GetOrderMainDetailResponse.GetOrderMainDetailData.DetailOrderCombProSaleNumRecord.Detail_SaleNumInfo> list_info;//占床列表
	// Scratch list reused for each luggage record; it is cleared before each copy, so it only ever
	// holds one record's packages.
	private List<GetOrderMainDetailResponse.GetOrderMainDetailData.DetailOrderCombProSaleNumRecord.Detail_SaleNumInfo.DetailPackageList> list_pack;//行李
	// Static and rebuilt as a new list on every upDateUI call, so it always reflects the latest
	// loaded order and is also the list handed to AddCostAdapter.
	public static List<OrderInfoList> list_sub;												//附加费用列表			
	private AddCostAdapter adapter_cost;													//附加费用适配器
	
	private EditCancelOrderResponse bean_cancel;											//取消订单
	private GetRegimentNoticeInfoResponse bean_notice;										//出团通知书
	private GetFlightInfoByCombProIDResponse bean_flight;									//航班详情
	private List<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList> list_flight;	//航班列表	
	// Built at the end of upDateUI from the loaded order and passed as the "Models" extra to
	// ChangeOrderActivity; it stays null until the first successful load.
	private GetComboProductInfoList models;													//实体，传递给修改时使用
	private GetOrderPassgerInfoResponse bean_passenger;										//旅客信息
	private List<GetOrderPassgerInfoResponse.GetOrderPassgerInfoList> list_passenger;		//旅客信息列表
	
	// Set to true only when upDateUI sees status 10; tv_notice then shows a toast instead of
	// requesting the notice.
	private boolean isCancelOrder = false;
	private int BusiCombproID;
	private int OrderID;
	// Failure count for the detail request; mHandler retries while it is at most 3, so one load
	// can make up to five requests in total.
	private int httpLoadNum = 0;
	
	// Both ids default to 0 when missing from the Intent and are sent to the server unchanged; the
	// retry counter is reset so each opening gets its own retries.
	@Override
	public void initData() {
		mySetContentView(R.layout.activity_all_order_detail);
		setTitle("订单详情");
		setBg(R.color.person_orange);	
		
		httpLoadNum = 0;
		
		BusiCombproID = getIntent().getIntExtra("BusiCombproID", 0);
		OrderID = getIntent().getIntExtra("OrderID", 0);
		
		CommonDialog.showProgressDialog(ct);
		new Thread(rb).start();
	}
	
	// The pay, change and passenger branches read bean.Data, so they rely on the detail request
	// having already succeeded.
	@OnClick({R.id.tv_changeOrder,R.id.tv_goPay,R.id.tv_cancelOrder,R.id.tv_tourPeopleData,R.id.tv_flightInfo,R.id.tv_notice})
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		// The cancel request is sent only after the positive button is pressed; the negative
		// button just dismisses the dialog.
		case R.id.tv_cancelOrder://取消订单
			AlertDialog.Builder builder1 = new AlertDialog.Builder(ct);		
			builder1.setTitle("温馨提示")
			.setMessage("确定要取消订单？")
			.setPositiveButton("确定",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CommonDialog.showProgressDialog(ct);
					new Thread(rb_cancelOrder).start();
				}
			})
			.setNegativeButton("取消", null)
			.create();
			builder1.show();
			break;
		case R.id.tv_goPay://去支付
			it = new Intent();
			it.putExtra("OrderId", OrderID);
			// ComProID and CashNum come as strings and are parsed with Integer.valueOf; a
			// non-integer value throws NumberFormatException.
			it.putExtra("CombproID", Integer.valueOf(bean.Data.SaleNumRecord.ComProID));
			it.putExtra("FlagType", 1);
			it.putExtra("CashNum", Integer.valueOf(bean.Data.PayAmoutDetail.CashNum));
			it.setClass(ct, OrderPayActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_changeOrder://改签订单
			it = new Intent();
			it.putExtra("OrderId", OrderID);
			it.putExtra("CombproID", Integer.valueOf(bean.Data.SaleNumRecord.ComProID));
			Bundle bd = new Bundle();
			bd.putSerializable("Models", models);
			it.putExtras(bd);
			it.setClass(ct, ChangeOrderActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_tourPeopleData://旅客资料
			it = new Intent();
			it.putExtra("OrderID", OrderID);
			it.putExtra("CombproID", Integer.valueOf(bean.Data.SaleNumRecord.ComProID));
			it.putExtra("PersonNum", bean.Data.TotalNum);
			it.setClass(ct, PassengerInfoActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		// The flight list is fetched fresh on every tap and shown in a dialog by the handler, not
		// stored for later taps.
		case R.id.tv_flightInfo://航班详情
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_flight).start();
			break;
		case R.id.tv_notice://出团通知书
			if(isCancelOrder){
				Toast.makeText(ct, "此订单状态不能查看出团通知书", Toast.LENGTH_LONG).show();
				return;
			}
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_notice).start();
			break;
		}
	}
	
	// Reloads only when some screen has stored "yes" under isRefrshOrder; the flag is cleared
	// first so each request triggers one reload.
	@Override
	protected void onRestart() {
		super.onRestart();
		
		String isRefrshOrder = SPUtils.getString(ct, "isRefrshOrder", "");
		if(isRefrshOrder.equals("yes")){
			SPUtils.saveString(ct, "isRefrshOrder", "");
			CommonDialog.showProgressDialog(ct);
			new Thread(rb).start();
		}
	}
	
	// Runs on the main thread; every message first hides the progress dialog, and msg.what matches
	// the code each Runnable passes to HttpJsonUtils.httpJson.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1: //订单详情
				GetOrderMainDetailResponse detail = (GetOrderMainDetailResponse) msg.obj;//失败时保留已加载的订单
				// A null obj means the request failed: it is retried from the retry counter,
				// whereas a non-null response with IsSucess false is ignored silently.
				if (detail != null) {	
					if(detail.IsSucess){
						bean = detail;
						upDateUI();
					}
				} else {
					//请求失败时最多重试几次
					if(httpLoadNum<=3){
						httpLoadNum++;
						LogUtil.E("httpLoadNum***"+httpLoadNum);
						new Thread(rb).start();
					}else{
						CommonDialog.hideProgressDialog();
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}					
				}
				break;
			case 2://旅客信息
				bean_passenger = (GetOrderPassgerInfoResponse) msg.obj;
				if(bean_passenger!=null){
					if(bean_passenger.IsSucess){
						// A new list is made on each response, so the clear call has nothing to
						// remove; an empty Data list gives the "no passengers" toast.
						list_passenger = new ArrayList<GetOrderPassgerInfoResponse.GetOrderPassgerInfoList>();
						list_passenger.clear();
						list_passenger.addAll(bean_passenger.Data);
						
						if(list_passenger.size()==0){
							Toast.makeText(ct, "暂无旅客信息", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}				
				break;
			case 3://航班详情
				bean_flight = (GetFlightInfoByCombProIDResponse) msg.obj;
				if(bean_flight!=null){
					if(bean_flight.IsSucess){						
						// Like the passenger case, the list is rebuilt from Data on each tap
						// before the dialog is shown.
						list_flight = new ArrayList<GetFlightInfoByCombProIDResponse.GetFlightInfoByCombProIDList>();
						list_flight.clear();
						list_flight.addAll(bean_flight.Data);
						
						DialogUtils.showFilghtInfoDialog(ct, list_flight);
					}else{
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}				
				break;
			// The message text from the server is shown in both the success and failure branches;
			// only a null response gets the generic network error.
			case 4://取消订单
				CommonDialog.hideProgressDialog();
				bean_cancel = (EditCancelOrderResponse) msg.obj;
				if(bean_cancel!=null){
					if(bean_cancel.IsSucess){
						Toast.makeText(ct,bean_cancel.Message, Toast.LENGTH_LONG).show();
						// Stores the refresh flag before finishing, so a screen that checks it, as
						// onRestart here does, reloads its orders.
						SPUtils.saveString(ct, "isRefrshOrder", "yes");
						finish();
					}else{
						Toast.makeText(ct, bean_cancel.Message, Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}				
				break;
			// IsSucess false does not mean a network failure here; it means the notice cannot be
			// opened, and noticTipsMethon explains why.
			case 5:				//出团通知书
				bean_notice = (GetRegimentNoticeInfoResponse) msg.obj;
				if (bean_notice != null) {
					if(!bean_notice.IsSucess){
						noticTipsMethon();
					}else{
						judgeJumpMethon();
					}
				} else {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
	
	/**
	 * 出团通知书异常提醒
	 * 1-未完成付款,请尽快支付尾款以免耽误旅客出行!
	 * 2-该团暂未发布出团通知书!
	 * 3-未完善旅客资料,完善资料时请保证订单内至少有一个旅客的联系方式，以便我领队进行联系，方便旅客出行！
	 */
	private void noticTipsMethon(){
		// Checks run in order and only the first match is shown: payment (FormalType not 1), then
		// publish state, then passenger data; if none matches, nothing is shown.
		if(bean_notice.Data==null){
			Toast.makeText(ct, bean_notice.Message, Toast.LENGTH_LONG).show();
		}else if(bean_notice.Data.FormalType!=1){
			Toast.makeText(ct, "未完成支付,请尽快支付尾款以免耽误旅客出行!", Toast.LENGTH_LONG).show();
		}else if(bean_notice.Data.RegimentNoticePublishState != 1){
			Toast.makeText(ct, "该团暂未发布出团通知书", Toast.LENGTH_LONG).show();
		}else if(bean_notice.Data.OrderNum>bean_notice.Data.InputPassengerNum||bean_notice.Data.NeedSurePassengerNum>0){
			Toast.makeText(ct, "未完善旅客资料,完善资料时请保证订单内至少有一个旅客的联系方式，以便我领队进行联系，方便旅客出行！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 查询通知书后判断是否能跳转
	 */
	private void judgeJumpMethon(){
		// Even on success a null Data only shows the server message; otherwise the whole response
		// is passed as a Serializable extra with the order title from bean.
		if(bean_notice.Data==null){
			Toast.makeText(ct, bean_notice.Message, Toast.LENGTH_LONG).show();
		}else{
			Intent it = new Intent();
			it.putExtra("TitleName", bean.Data.BusiCombLine_Title);		//旅游节目标题
			Bundle bd= new Bundle();
			bd.putSerializable("BeanNotice", bean_notice);
			it.putExtras(bd);
			it.setClass(ct, TourNoticeActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		}		
	}
	
	/**
	 * 更新UI
	 */
	private void upDateUI(){		
		//订单总金额、定金
		tv_payTotal.setText(bean.Data.SaleNumRecord.TotalAmount);
		// Deposit is DepositMoney times adults plus children, babies excluded: "500" with
		// OrderPersonNum "2" and OrderChildNum "1" gives 1500.0, shown with the double's text
		// form.
		tv_payDeposit.setText(String.valueOf(Double.valueOf(bean.Data.SaleNumRecord.DepositMoney)*
				(Integer.valueOf(bean.Data.SaleNumRecord.OrderPersonNum)+Integer.valueOf(bean.Data.SaleNumRecord.OrderChildNum))));
	
		//支付标记层
		if(bean.Data.CusOCPRelation_FormalType==0){
			// FormalType 0 hides the paid label; 1, 2 and 3 pick its text; any other value leaves
			// the layer as it was.
			ll_payFlagLay.setVisibility(View.GONE);
		}else if(bean.Data.CusOCPRelation_FormalType==1){
			ll_payFlagLay.setVisibility(View.VISIBLE);
			tv_payFlag.setText("已付全款：");
		}else if(bean.Data.CusOCPRelation_FormalType==2){
			ll_payFlagLay.setVisibility(View.VISIBLE);
			tv_payFlag.setText("已付定金：");
		}else if(bean.Data.CusOCPRelation_FormalType==3){
			ll_payFlagLay.setVisibility(View.VISIBLE);
			tv_payFlag.setText("部分支付：");
		}
			
		//补充描述
		int tems = 0;
		String strs = "";
		// Only the exact text "0.00" counts as zero; the voucher part tests CashCountMoney but
		// shows CashNum as a count of tickets.
		if(!bean.Data.PayAmoutDetail.VirMoney.equals("0.00")){
			tems++;
			strs = "虚拟账户:"+bean.Data.PayAmoutDetail.VirMoney+"     ";
		}
		if(!bean.Data.PayAmoutDetail.CashCountMoney.equals("0.00")){
			tems++;
			strs += "现金券金额:"+bean.Data.PayAmoutDetail.CashNum+"张";
		}
		if(!bean.Data.PayAmoutDetail.InterMoney.equals("0.00")){
			// The points text goes on a new line only when both earlier parts were added; e.g.
			// only VirMoney nonzero gives one line with both parts.
			if(tems>=2){
				strs += "\n积分使用:"+bean.Data.PayAmoutDetail.InterMoney;
			}else{
				strs += "积分使用:"+bean.Data.PayAmoutDetail.InterMoney;
			}
		}
		tv_payDes.setText(strs);
			
		//订单状态（1-预留，2-正式，10-取消）
		if(bean.Data.CusOCPRelation_Type_ID==1){
			// Status 1 hides the passenger data and add entries; status 2 shows the data entry but
			// leaves the add entry as it was; values other than 1, 2 and 10 change none of these
			// views.
			LogUtil.E("预留-----------");
			isCancelOrder = false;
			ll_bottomLay.setVisibility(View.VISIBLE);
			tv_orderStatue.setText("预留");
			findViewById(R.id.tv_tourPeopleData).setVisibility(View.GONE);
			findViewById(R.id.tv_tourPeopleAdd).setVisibility(View.GONE);
		}else if(bean.Data.CusOCPRelation_Type_ID==2){
			LogUtil.E("正式-----------");
			isCancelOrder = false;
			ll_bottomLay.setVisibility(View.VISIBLE);
			tv_orderStatue.setText("正式");
			findViewById(R.id.tv_tourPeopleData).setVisibility(View.VISIBLE);
		}else if(bean.Data.CusOCPRelation_Type_ID==10){
			LogUtil.E("取消-----------");
			isCancelOrder = true;
			tv_orderStatue.setText("已取消");
			ll_bottomLay.setVisibility(View.GONE);
			findViewById(R.id.tv_tourPeopleData).setVisibility(View.GONE);
			findViewById(R.id.tv_tourPeopleAdd).setVisibility(View.GONE);
		}
			
		//出行方式标记（1-跟团）
		if(bean.Data.BusiCombLine_PassagerType_ID==1){
			img_typeTour.setImageResource(R.drawable.icon_menu_group_tour);
		}else{
			img_typeTour.setImageResource(R.drawable.icon_menu_fly);
		}
			
		//去支付
		if((bean.Data.CusOCPRelation_Type_ID ==1||bean.Data.CusOCPRelation_Type_ID ==2)&&
				(bean.Data.CusOCPRelation_FormalType==0||bean.Data.CusOCPRelation_FormalType==2||bean.Data.CusOCPRelation_FormalType==3)){
			// Payment is offered only for reserved or formal orders that are not fully paid:
			// status 2 with FormalType 2 shows it, FormalType 1 or status 10 hides it.
			tv_goPay.setVisibility(View.VISIBLE);
		}else{
			tv_goPay.setVisibility(View.GONE);
		}	
			
		//团队标题
		tv_tourTitle.setText(bean.Data.BusiCombLine_Title);
		//订单编号
		tv_orderId.setText(String.valueOf(bean.Data.CusOCPRelation_Order_ID));
		// Takes characters 0 to 9 and 11 to 18, joining them with a space in place of the
		// separator at index 10, so the text needs at least 19 characters.
		tv_placeOrderTime.setText(String.valueOf(bean.Data.CusOCPRelation_AddTime.substring(0,10))+" "+bean.Data.CusOCPRelation_AddTime.substring(11,19));
		//产品编号
		tv_tourCode.setText(bean.Data.BusiCombPro_Code);
		//出行人数
		tv_personNum.setText(String.valueOf(bean.Data.TotalNum));
		//出发日期
		tv_goDate.setText(bean.Data.BusiCombPro_Date.substring(0,10));
		//订单备注
		tv_orderRemark.setText(bean.Data.CusOCPRelation_Remark);
			
		//其他费用、占床列表
		list_info = new ArrayList<GetOrderMainDetailResponse.GetOrderMainDetailData.DetailOrderCombProSaleNumRecord.Detail_SaleNumInfo>();
		// Rows are added in a fixed order: foreign surcharge first, then per-record charges, then
		// the no-bed child surcharge; the grid shows them in that order.
		list_sub = new ArrayList<OrderInfoList>();
		list_pack = new ArrayList<GetOrderMainDetailResponse.GetOrderMainDetailData.DetailOrderCombProSaleNumRecord.Detail_SaleNumInfo.DetailPackageList>();
		list_info.clear();
		list_sub.clear();
		list_info.addAll(bean.Data.SaleNumRecord.SaleNumRecordInfo);
			
		// Adds one foreign-surcharge row per type 2 record, each using that record's ForeignPrice
		// and the order-wide OrderForeignNum as its count.
		if(!bean.Data.SaleNumRecord.OrderForeignNum.equals("0")){//先手动添加一个外宾
			for(int i=0;i<list_info.size();i++){
				if(list_info.get(i).CusOCPSNRecord_SubPro_TypeID==2){
					addSubListMethon("外籍附加费", list_info.get(i).CusOCPSNRecord_ForeignPrice, bean.Data.SaleNumRecord.OrderForeignNum);
				}
			}
		}
		
		// Type 2 adds luggage rows, 3 the single-room difference, and 4, 5, 7, 8 their own line
		// only when IncludeType is not 1; type 6 and unknown types add nothing.
		for(int i=0;i<list_info.size();i++){//subProTypeID 2-行李,3-房差
			if(list_info.get(i).CusOCPSNRecord_SubPro_TypeID==2){
				if(list_info.get(i).GetPackageList!=null){
					list_pack.clear();
					list_pack.addAll(list_info.get(i).GetPackageList);
					for(int p=0;p<list_pack.size();p++){
						// Only the first two packages are used, index 0 as outbound and index 1 as
						// return; any further packages are skipped.
						if(p==0){
							addSubListMethon("去程-行李费("+list_pack.get(0).PackageNum+"KG)", list_pack.get(0).PackagePrice, list_pack.get(0).PackageNumCount);
						}else if(p==1){
							addSubListMethon("回程-行李费("+list_pack.get(1).PackageNum+"KG)", list_pack.get(1).PackagePrice, list_pack.get(1).PackageNumCount);
						}
					}
				}
			}else if(list_info.get(i).CusOCPSNRecord_SubPro_TypeID==3){
				
				String title = "成人单房差"+list_info.get(i).NightNum+"晚";
				// The room price is truncated to a whole number before multiplying: SingRoomPrice
				// "350.5" with NightNum 3 gives 350 * 3 = 1050, with SingRoomNum as the count.
				int roomPrice = Integer.valueOf((int) ((Double.valueOf(list_info.get(i).SingRoomPrice))*1));
				String totalPrice = String.valueOf(list_info.get(i).NightNum*roomPrice);
				String roomNum = String.valueOf(list_info.get(i).SingRoomNum);
				
				addSubListMethon(title, totalPrice, roomNum);
				
			}else if(list_info.get(i).CusOCPSNRecord_SubPro_TypeID==4){
				if(list_info.get(i).BusiGSPRelation_IncludeType_ID!=1){//1-包含 2-不包含
					addSubListMethon(list_info.get(i).LineName, list_info.get(i).CusOCPSNRecord_Price, String.valueOf(list_info.get(i).CusOCPSNRecord_Num));
				}
			}else if(list_info.get(i).CusOCPSNRecord_SubPro_TypeID==5){
				if(list_info.get(i).BusiGSPRelation_IncludeType_ID!=1){//1-包含 2-不包含
					addSubListMethon(list_info.get(i).LineName, list_info.get(i).CusOCPSNRecord_Price, String.valueOf(list_info.get(i).CusOCPSNRecord_Num));
				}
			}else if(list_info.get(i).CusOCPSNRecord_SubPro_TypeID==6){
				
			}else if(list_info.get(i).CusOCPSNRecord_SubPro_TypeID==7){
				if(list_info.get(i).BusiGSPRelation_IncludeType_ID!=1){//1-包含 2-不包含
					addSubListMethon(list_info.get(i).LineName, list_info.get(i).CusOCPSNRecord_Price, String.valueOf(list_info.get(i).CusOCPSNRecord_Num));
				}
			}else if(list_info.get(i).CusOCPSNRecord_SubPro_TypeID==8){
				if(list_info.get(i).BusiGSPRelation_IncludeType_ID!=1){//1-包含 2-不包含
					addSubListMethon(list_info.get(i).LineName, list_info.get(i).CusOCPSNRecord_Price, String.valueOf(list_info.get(i).CusOCPSNRecord_Num));
				}
			}
		}
		
		// Passes the "NoBedChild" marker instead of a price, so addSubListMethon computes adult
		// minus child price for this row.
		if(!bean.Data.SaleNumRecord.OrderNoBedChild.equals("0")){
			addSubListMethon("儿童占床附加费", "NoBedChild", bean.Data.SaleNumRecord.OrderNoBedChild);//添加儿童占床附加费
		}
			
		// Each guest band is hidden when its count text is exactly "0"; prices are truncated
		// toward zero, so "2999.9" shows as ￥2999.
		if(bean.Data.SaleNumRecord.OrderPersonNum.equals("0")){
			rel_adultLay.setVisibility(View.GONE);
		}else{
			rel_adultLay.setVisibility(View.VISIBLE);
			int tem = (int) ((Double.valueOf(bean.Data.SaleNumRecord.AdultPrice)*1));
			tv_adultPrice.setText("￥"+tem);
			tv_adultNum.setText("X"+bean.Data.SaleNumRecord.OrderPersonNum);
		}
			
		if(bean.Data.SaleNumRecord.OrderChildNum.equals("0")){
			rel_childLay.setVisibility(View.GONE);
		}else{
			rel_childLay.setVisibility(View.VISIBLE);
			int tem = (int) ((Double.valueOf(bean.Data.SaleNumRecord.ChildPrice)*1));
			tv_chlidPrice.setText("￥"+tem);
			tv_chlidNum.setText("X"+bean.Data.SaleNumRecord.OrderChildNum);
		}
			
		if(bean.Data.SaleNumRecord.OrderBabyNum.equals("0")){
			rel_babyLay.setVisibility(View.GONE);
		}else{		
			rel_babyLay.setVisibility(View.VISIBLE);
			int tem = (int) ((Double.valueOf(bean.Data.SaleNumRecord.BobyPrice)*1));
			tv_babyPrice.setText("￥"+tem);
			tv_babyNum.setText("X"+bean.Data.SaleNumRecord.OrderBabyNum);
		}
			
		// The header follows whether any row survived addSubListMethon's count filter, so rows
		// with count 0 do not make it visible.
		if(list_sub.size()==0){//其他费用
			tv_costLay.setVisibility(View.GONE);
		}else{
			tv_costLay.setVisibility(View.VISIBLE);
		}
		// A new adapter is made on each load instead of notifying the old one, since list_sub
		// itself is a new list.
		adapter_cost = new AddCostAdapter(ct, list_sub);
		grid_cost.setAdapter(adapter_cost);
			
		// Carries date, adult and child prices (truncated), person count, type name, points and
		// remaining seats for the change-order screen.
		models = new GetComboProductInfoList();
		models.BusiCombPro_Date = bean.Data.BusiCombPro_Date;
		models.BusiCPCSInfo_Agent_Price = (int) ((Double.valueOf(bean.Data.SaleNumRecord.AdultPrice)*1));
		models.BusiCPCSInfo_Agent_ChildPrice = (int) ((Double.valueOf(bean.Data.SaleNumRecord.ChildPrice)*1));
		models.BusiCombPro_Person_Num = bean.Data.TotalNum;
		models.BSEType_Name = bean.Data.BSEType_Name;
		LogUtil.E("Integral****"+bean.Data.Integral);
		models.Integral = (int) ((Double.valueOf(bean.Data.Integral)*1));
		models.BusiCombPro_Remain_Num = bean.Data.BusiCombPro_Remain_Num;
	}
	
	/**
	 * 添加数据（添加到其他费用里面）
	 */
	private void addSubListMethon(String title,String price,String num){
		// Prices are truncated to int; the string counts are parsed with Integer.valueOf, so a
		// non-integer count throws NumberFormatException.
		int tem;
		OrderInfoList models = new OrderInfoList();
		// Example for the marker: AdultPrice "3000" and ChildPrice "2200" give a row price of 800
		// per child.
		if(price.equals("NoBedChild")){
			tem = (int) ((Double.valueOf(bean.Data.SaleNumRecord.AdultPrice)-Double.valueOf(bean.Data.SaleNumRecord.ChildPrice))*1);//成人价与儿童价之差
		}else{
			tem = (int) ((Double.valueOf(price))*1);
		}		
		models.Title = title;
		models.Price = tem;
		models.SumNum = Integer.valueOf(num);
		// Rows with count 0 or less are dropped, so a charge with no units never shows in the
		// grid.
		if(models.SumNum>0){
			list_sub.add(models);
		}		
	}
	
	/**
	 * 订单明细
	 */
	public Runnable rb = new Runnable() {
		
		// Runs on a plain worker thread; the login value sent is the one stored under "tk", read
		// again for each request and for the log.
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://api.example/","GetOrderMainDetail");
			rpc.addProperty("LoginName", SPUtils.getString(ct, "tk", ""));
			rpc.addProperty("BusiCombproID", BusiCombproID);
			rpc.addProperty("OrderID", OrderID);
			LogUtil.E("LoginName***"+SPUtils.getString(ct, "tk", ""));
			LogUtil.E("BusiCombproID***"+BusiCombproID);
			LogUtil.E("OrderID***"+OrderID);
			HttpJsonUtils.httpJson(ct, rpc, "https://api.example//CusOrderService.asmx?wsdl",
					"http://api.example/GetOrderMainDetail",mHandler,
					GetOrderMainDetailResponse.class, 1);
		}
	};
	
	/**
	 * 旅客信息
	 */
	public Runnable rb_passager = new Runnable() {		
		// Posts its result under what code 2, which mHandler turns into a passenger list and a
		// toast when it is empty.
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://api.example/","GetOrderPassgerInfo");
			rpc.addProperty("OrderID", OrderID);
			LogUtil.E("OrderID***"+OrderID);
			HttpJsonUtils.httpJson(ct, rpc, "https://api.example//CusOrderService.asmx?wsdl",
					"http://api.example/GetOrderPassgerInfo",mHandler,
					GetOrderPassgerInfoResponse.class, 2);
		}
	};
	
	/**
	 * 航班信息
	 */
	public Runnable rb_flight = new Runnable() {		
		// Looks flights up by the product id rather than the order id and posts under what code 3,
		// which opens the flight dialog.
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://api.example/","GetFlightInfoByCombProID");
			rpc.addProperty("comboproid", BusiCombproID);
			LogUtil.E("comboproid****"+BusiCombproID);
			HttpJsonUtils.httpJson(ct, rpc, "https://api.example//ProductService.asmx?wsdl",
					"http://api.example/GetFlightInfoByCombProID",mHandler,
					GetFlightInfoByCombProIDResponse.class, 3);
		}
	};
	
	/**
	 * 取消订单
	 */
	public Runnable rb_cancelOrder = new Runnable() {		
		// Sends a fixed remark with the cancellation and posts under what code 4; on success the
		// handler closes this screen.
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://api.example/","EditCancelOrder");
			rpc.addProperty("orderID", OrderID);
			rpc.addProperty("remark", "Android取消订单");
			rpc.addProperty("LoginName", SPUtils.getString(ct, "tk", ""));
			LogUtil.E("OrderID***"+OrderID);
			LogUtil.E("LoginName***"+SPUtils.getString(ct, "tk", ""));
			HttpJsonUtils.httpJson(ct, rpc, "https://api.example//CusOrderService.asmx?wsdl",
					"http://api.example/EditCancelOrder",mHandler,
					EditCancelOrderResponse.class, 4);
		}
	};
	
	/**
	 * 出团通知书
	 */
	public Runnable rb_notice = new Runnable() {		
		// Posts under what code 5; the handler either opens TourNoticeActivity or shows the reason
		// the notice is unavailable.
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://api.example/","GetRegimentNoticeInfo");
			rpc.addProperty("orderid", OrderID);
			LogUtil.E("OrderID22****"+OrderID);
			HttpJsonUtils.httpJson(ct, rpc, "https://api.example//MemberService.asmx?wsdl",
					"http://api.example/GetRegimentNoticeInfo",mHandler,
					GetRegimentNoticeInfoResponse.class, 5);
		}
	};
}
