/*
 * Shows the member's orders in a list with pull-to-refresh and load-more paging. It switches
 * between the member's own orders and all orders, and filters by order type and payment state.
 * Each tab switch, filter choice or refresh sets the request fields and starts rb on a new thread.
 * HttpJsonUtils posts the parsed reply to mHandler, which updates the list on the UI thread. A
 * second request, rb_num, fetches per-filter counts into bean_num, which the filter popup reads.
 * The fields isAll, loginid, ordertypeid, paymentid, page and count are read by the request
 * threads, so they must be set before a thread starts.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.adapter.AllOrderAdapter;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.GetMemberOrderListResponse;
import com.tordetia.wmholidayapp.bean.GetMemberOrderNumResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 我的订单界面
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class AllOrderActivity extends BaseActivity {
	@ViewInject(R.id.tv_choiseOrder)
	private TextView tv_choiseOrder;
	@ViewInject(R.id.mListView)
	private SingleLayoutListView mListView;

	// Tab views: index 0 is the personal-orders tab and index 1 the all-orders tab; the chosen one
	// is marked with setSelected.
	private TextView[] tTab;
	private GetMemberOrderListResponse bean;
	private GetMemberOrderNumResponse bean_num;
	private List<GetMemberOrderListResponse.GetMemberOrderList> mList = new ArrayList<GetMemberOrderListResponse.GetMemberOrderList>();
	private AllOrderAdapter adapter;
	
	//request参数
	private int ordertypeid;// <!-- 1代表预订订单-->
	// Sent as paymentid. It comes from the intent (0 if absent) and is later set by the filter
	// popup, whose third entry uses -1.
	private int paymentid;
	private String loginid;// <!--0代表所有跟团单，-->
	
	private String typeName;//订单类型显示名称
	private boolean isAll;// 判断是所有订单还是个人订单

	// True while the pending list request is a refresh, so its reply replaces mList instead of
	// being appended.
	private boolean isRefresh;
	// Running number of rows received since the last refresh, passed on to judeIsLoad.
	private int sumsize = 0;
	// page and count are the start and end indices sent as startindex and endindex; loadData keeps
	// them a ten-row range apart.
	private int page = 1;
	private int count = 10;
	// Total row count reported by the server in the reply's Message field.
	private int totalCount;
	// Number of automatic resends of the current list request; loadData resets it to 0.
	private int httpLoadNum = 0;

	// Receives replies posted by HttpJsonUtils. Here what is the last argument passed to httpJson:
	// 1 for the list request in rb and 2 for the count request in rb_num. A null obj means the
	// request or its parsing failed.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1: // http请求
				CommonDialog.hideProgressDialog();
				bean = (GetMemberOrderListResponse) msg.obj;
				if (bean != null) {
					upDataUI();
				} else {
					// The counter starts at 0, so a null reply is resent while it is 0 to 3, which
					// gives four resends; the fifth null gives up. A resend reuses the current
					// page and count.
					if (httpLoadNum <= 3) {
						httpLoadNum = httpLoadNum + 1;
						new Thread(rb).start();// 重发同一请求
					} else {
						if (isRefresh) {
							mListView.onRefreshComplete();
						} else {
							mListView.onLoadMoreComplete();
							// Example: if a load-more with page 11 and count 20 fails, count drops
							// back to 10. The next loadData(2) then computes page 11 again instead
							// of moving on to 21.
							count = page - 1;// 加载更多失败:下次仍取这一页
						}
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}
				break;

			case 2: // http请求
				// Only the counts are stored here; the progress dialog is left to the list reply
				// in case 1.
				bean_num = (GetMemberOrderNumResponse) msg.obj;
				if (bean_num == null) {
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}

				break;
			}
		};
	};

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_all_order);
		setTitle("所有订单");
		setBg(R.color.person_orange);
		
		// ordertypeid, paymentid and typeName come from the starting intent, and both ids default
		// to 0 when absent.
		ordertypeid = getIntent().getIntExtra("ordertypeid", 0);
		paymentid = getIntent().getIntExtra("paymentid", 0);
		typeName = getIntent().getStringExtra("typeName");
		
		tTab = new TextView[2];
		tTab[0] = (TextView) findViewById(R.id.tv_person);
		tTab[1] = (TextView) findViewById(R.id.tv_all);
		tv_choiseOrder.setText(typeName);
		// Must run after tTab is filled, because it ends with changeBtnLeft, which selects a tab
		// and starts the first requests.
		setContentView();
	}

	@OnClick({ R.id.tv_person, R.id.tv_all, R.id.tv_choiseOrder })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_person:
			changeBtnLeft();
			break;

		case R.id.tv_all:
			changeBtnRight();
			break;
			
		case R.id.tv_choiseOrder:
			// The popup's adapter reads bean_num.Data for its count labels, so the popup only
			// opens once the count request has succeeded.
			if(bean_num != null && bean_num.IsSucess){
				showWindow(v);
			}		
			break;
		}
	}
 
	@Override
	protected void onRestart() {
		super.onRestart();
		// Another screen can set the shared preference isRefrshOrder to yes. It is cleared before
		// reloading so that each setting triggers only one refresh.
		if(SPUtils.getString(ct, "isRefrshOrder", "").equals("yes")){
			SPUtils.saveString(ct, "isRefrshOrder", "");
			CommonDialog.showProgressDialog(ct);
			loadData(1);
		}
	}
	


	// Applies a successful list reply: a refresh replaces mList and scrolls to the top, while a
	// load-more appends the page. The adapter wraps mList itself, so it is created once and
	// afterwards only notified. Integer.valueOf throws if Message is not a number.
	private void upDataUI() {
		totalCount = Integer.valueOf(bean.Message);
		if (isRefresh) {
			mList.clear();
			mList.addAll(bean.Data);
			mListView.onRefreshComplete();
			mListView.onLoadMoreComplete();
			mListView.smoothScrollToPosition(0);
			sumsize = mList.size();
		} else {
			mList.addAll(bean.Data);
			mListView.onLoadMoreComplete();
			sumsize += bean.Data.size();
		}
		LogUtil.E("mList***" + mList.size());
		if (adapter == null) {
			adapter = new AllOrderAdapter(ct, mList);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		// The last argument, 10, matches the step loadData uses for each page.
		judeIsLoad(ct, mListView, null, mList.size(), totalCount, sumsize, 10);
	}

	// Wires pull-to-refresh to loadData(1) and load-more to loadData(2), and configures the list.
	// It then opens the personal tab, which issues the first requests.
	private void setContentView() {
		// 设置监听事件
		mListView.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(1);
			}
		});
		mListView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData(2);
			}
		});

		mListView.setCanLoadMore(true);// 是否可以加载更多
		mListView.setCanRefresh(true);// 是否可以刷新
		mListView.setAutoLoadMore(true);// 设置是否自动加载更多(当拉到最底端的时候)
		mListView.setMoveToFirstItemAfterRefresh(true); // 设置是否在刷新后滚动到第一条item
		mListView.setDoRefreshOnUIChanged(false);// 设置是否当界面从后台切换到前台时自动刷新
		ColorDrawable sage = new ColorDrawable(0xffff3838);
		mListView.setDivider(sage);
		
		changeBtnLeft();//默认显示个人订单
	}

	/**
	 * 加载数据
	 */
	public void loadData(int flag) {
		// Flag 1 restarts at rows 1 to 10. Flag 2 asks for the next ten, for example moving from
		// page 1, count 10 to page 11, count 20. Both clear the resend counter.
		httpLoadNum = 0;
		switch (flag) {
		case 1:
			isRefresh = true;
			page = 1;
			count = 10;
			new Thread(rb).start();
			break;
		case 2:
			isRefresh = false;
			page = count + 1;
			count = count + 10;
			new Thread(rb).start();
			break;
		}
	}
	
	/**
	 * 显示个人订单，切换tab
	 */
	public void changeBtnLeft(){
		tTab[0].setSelected(true);
		tTab[1].setSelected(false);
		// Personal orders send the stored LoginID with isAll false; the all-orders tab sends
		// loginid 0 with isAll true.
		loginid = SPUtils.getString(ct, "LoginID", "");
		isAll = false;
		
		//订单数量的请求
		CommonDialog.showProgressDialog(ct);
		// The list and count requests run on separate threads and may reply in either order.
		loadData(1);
		new Thread(rb_num).start();
		
	}
	
	/**
	 * 显示所有订单显示，切换tab
	 */
	public void changeBtnRight(){
		tTab[1].setSelected(true);
		tTab[0].setSelected(false);
		loginid = "0";
		isAll = true;
	
		//订单数量的请求
		CommonDialog.showProgressDialog(ct);
		loadData(1);
		new Thread(rb_num).start();
	}

	/**
	 * 自定义listView，筛选条件窗口
	 */
	private ListView listview; // 展开的view
	// Built once on the first showWindow and reused afterwards. The labels in groups must stay in
	// the same order as the position cases in the click listener and in GroupAdapter.
	private PopupWindow pw; // 筛选窗口
	private GroupAdapter gadapter; // 筛选列表适配器

	private List<String> groups; // 筛选条件

	private void showWindow(View v) {
		// Inflates the popup only on first use; later calls reuse pw, listview and gadapter.
		if (pw == null) {
			LayoutInflater lf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View tempView = lf.inflate(R.layout.screening_layout, null);
			listview = (ListView) tempView.findViewById(R.id.listView);
			groups = new ArrayList<String>();
			groups.add("所有订单");
			groups.add("预留订单");
			groups.add("待付款订单");
			groups.add("未出行订单");
			gadapter = new GroupAdapter(ct, groups);
			listview.setAdapter(gadapter);
			pw = new PopupWindow(tempView, getResources().getDimensionPixelSize(R.dimen.index_screning_with),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// A non-null background lets the popup close when touched outside.
		pw.setBackgroundDrawable(new BitmapDrawable());
		
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int xOffset = display.getWidth()/2 - pw.getWidth()/2;
		pw.showAsDropDown(v, 0, 0);

		// Each position sets ordertypeid and paymentid and then reloads: 0 gives 0/0, 1 gives 1/0,
		// 2 gives 0/-1, and 3 gives -1/0.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String type = "";
				if(position == 0){
					changeParameterMethon(0, 0, groups.get(0));//所有订单
				}else if(position == 1){
					changeParameterMethon(1, 0, groups.get(1));//预留订单
				}else if(position == 2){
					changeParameterMethon(0, -1, groups.get(2));//待付款订单
				}else if(position == 3){
					changeParameterMethon(-1, 0, groups.get(3));//未出行订单
				}
				
				HashMap<String, String> tt = new HashMap<String, String>();
				tt.put("type", type);

				if (pw != null) {
					pw.dismiss();
				}
			}
		});
	}
	
	/**
	 * 切换参数的方法
	 */
	private void changeParameterMethon(int orderTypeId, int paymentId, String name) {
		// Only the list request is repeated, so bean_num keeps the counts it already had.
		ordertypeid = orderTypeId;// 1代表预订订单
		paymentid = paymentId;
		tv_choiseOrder.setText(name);
		
		CommonDialog.showProgressDialog(ct);
		loadData(1);
	}
	

	// Filter-list adapter: each row shows a label from groups and the matching count from
	// bean_num, read when the row is drawn.
	public class GroupAdapter extends BaseAdapter {
		private Context context;
		private List<String> list;

		public GroupAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			final ViewHolder3 holder;
			// View-holder reuse: a new row stores its holder in the tag, and a recycled row reads
			// it back.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_screen_all_order, null);
				holder = new ViewHolder3();

				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView.findViewById(R.id.groupItem);// 搜索得到的大类
				holder.itemBg = (LinearLayout) convertView.findViewById(R.id.itemBg);
				holder.tv_groupNum = (TextView) convertView.findViewById(R.id.tv_groupNum);
			} else {
				holder = (ViewHolder3) convertView.getTag();
			}

			holder.groupItem.setText(list.get(position));
			holder.itemBg.setBackgroundColor(getResources().getColor(R.color.white));
			holder.itemBg.getBackground().setAlpha(240);

			// Positions follow the order of groups, so each label is paired with its own count
			// field.
			if(position == 0){
				holder.tv_groupNum.setText("(" + bean_num.Data.AllOrderNum + ")");
			}else if(position == 1){
				holder.tv_groupNum.setText("(" + bean_num.Data.ReserveOrderNum + ")");
			}else if(position == 2){
				holder.tv_groupNum.setText("(" + bean_num.Data.NeedPayOrderNum + ")");
			}else if(position == 3){
				holder.tv_groupNum.setText("(" + bean_num.Data.NotTripOrderNum + ")");
			}

			return convertView;
		}
	}

	public static class ViewHolder3 {
		TextView groupItem; // 搜索得到的大类
		LinearLayout itemBg;
		TextView tv_groupNum;
	}
	
	
	/**
	 * 所有订单的数量http请求
	 */
	public Runnable rb_num = new Runnable() {
		// Runs on its own thread and reads isAll when it runs, so the tab must be set first.
		// customid and loginid come from shared preferences, not from the loginid field.
		public void run() {
			SoapObject rpc = new SoapObject("http://services.travel.example/", "GetMemberOrderNum");
			rpc.addProperty("customid", SPUtils.getString(ct, "CusACInfo_ID", ""));
			rpc.addProperty("isAll", isAll);
			rpc.addProperty("loginid", SPUtils.getString(ct, "LoginID", ""));
			
			LogUtil.E("customid" + (SPUtils.getString(ct, "CusACInfo_ID", "")));
			LogUtil.E("isAll" + isAll);
			LogUtil.E("loginid" + SPUtils.getString(ct, "LoginID", ""));

			// The reply reaches mHandler as what 2.
			HttpJsonUtils.httpJson(ct, rpc, "https://services.travel.example//MemberOrderService.asmx?wsdl",
					"http://services.travel.example/GetMemberOrderNum", mHandler, GetMemberOrderNumResponse.class, 2);
		}
	};
	
	
	/**
	 * 加载订单列表的
	 */
	public Runnable rb = new Runnable() {
		// Reads ordertypeid, paymentid, page, count, isAll and loginid when the thread runs, so
		// loadData and the tab and filter methods set them before starting it. The reply reaches
		// mHandler as what 1.
		public void run() {
			SoapObject rpc = new SoapObject("http://services.travel.example/", "GetMemberOrderList");
			rpc.addProperty("customid", SPUtils.getString(ct, "CusACInfo_ID", ""));//CusACInfo_ID
			rpc.addProperty("ordertypeid", ordertypeid);// <!-- 1代表预订订单-->
			rpc.addProperty("paymentid", paymentid);
			rpc.addProperty("keyword", "");
			rpc.addProperty("startindex", page);
			rpc.addProperty("endindex", count);
			rpc.addProperty("isAll", isAll);
			rpc.addProperty("loginid", loginid);// <!--0代表所有跟团单，-->
			
			LogUtil.E("startindex***" + page);
			LogUtil.E("endindex***" + count);
			LogUtil.E("isAll***" + isAll);
			LogUtil.E("loginid***" + loginid);

			HttpJsonUtils.httpJson(ct, rpc, 
					"https://services.travel.example//MemberOrderService.asmx?wsdl",
					"http://services.travel.example/GetMemberOrderList", 
					mHandler, GetMemberOrderListResponse.class, 1);
		}
	};
}
