/*
 * Fills the rows of an order list from GetMemberOrderList entries and makes two text views in each
 * row open other screens. getView reuses or inflates a row and caches its thirteen child views in
 * a ViewHolder kept as the row's tag. setViewContent then turns the entry's numeric codes into
 * labels, icons, colours and button visibility before writing its plain fields. Every bind
 * attaches new click listeners that capture the row position and read mList only when tapped, so
 * the list must still hold that position at click time. Both listeners cast the context to
 * Activity, so the adapter must be built with an Activity context.
 */
package com.tordetia.wmholidayapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetia.wmholidayapp.AllOrderDetailActivity;
import com.tordetia.wmholidayapp.OrderPayActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetMemberOrderListResponse.GetMemberOrderList;
import com.tordetia.wmholidayapp.utils.LogUtil;

import java.util.List;

public class AllOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Read again inside the click listeners, so replacing or shrinking this list changes which
	 * order a later tap opens.
	 */
	private List<GetMemberOrderList> mList;

	public AllOrderAdapter(Context context, List<GetMemberOrderList> mList) {
		inflater = LayoutInflater.from(context);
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
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View myview = null;
		if (v == null) {// 视图为空，则初始化，不为空不初始化
			myview = inflater.inflate(R.layout.item_all_order, null);
		} else {
			myview = v;
		}
		ViewHolder holder = (ViewHolder) myview.getTag();
		// tag为null，则按item逐个对应一个holder
		if (holder == null) {
			// 初始化一个ViewHolder类
			holder = new ViewHolder();
			// 将控件和holder类绑定
			findViewImg(myview, holder);
			// 设置Tag
			myview.setTag(holder);
		}
		// 为各控件设置数据
		setViewContent(position, holder);

		return myview;
	}

	// 将控件和holder类绑定
	private void findViewImg(View myview, ViewHolder holder) {
		holder.img_typeTour = (ImageView) myview.findViewById(R.id.img_typeTour);
		holder.tv_typeTour = (TextView) myview.findViewById(R.id.tv_typeTour);
		holder.tv_typePay = (TextView) myview.findViewById(R.id.tv_typePay);
		holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
		holder.tv_titleName = (TextView) myview.findViewById(R.id.tv_titleName);
		holder.tv_maxNum = (TextView) myview.findViewById(R.id.tv_maxNum);
		holder.tv_tourDate = (TextView) myview.findViewById(R.id.tv_tourDate);
		holder.tv_typePack = (TextView) myview.findViewById(R.id.tv_typePack);
		holder.tv_orderId = (TextView) myview.findViewById(R.id.tv_orderId);
		holder.tv_orderPerson = (TextView) myview.findViewById(R.id.tv_orderPerson);
		holder.tv_orderDetial = (TextView) myview.findViewById(R.id.tv_orderDetial);
		holder.tv_goPay = (TextView) myview.findViewById(R.id.tv_goPay);
		holder.tv_orderType = (TextView) myview.findViewById(R.id.tv_orderType);

	}

	// 为各控件设置数据
	private void setViewContent(final int position, ViewHolder holder) {
		GetMemberOrderList models = mList.get(position);
		// PassagerTypeID 1 selects the group-tour icon, label and tour-code line. Any other value
		// counts as independent travel and shows the package as days, nights and grade, so 3 days
		// and 2 nights give 套餐：3天2晚 followed by the grade name.
		if (models.PassagerTypeID == 1) {
			holder.img_typeTour.setImageResource(R.drawable.icon_menu_group_tour);//1 跟团游，其余为自由行
			holder.tv_typeTour.setText("跟团游");
			holder.tv_typePack.setText("团号："+models.CombProCode);
		} else {
			holder.img_typeTour.setImageResource(R.drawable.icon_menu_fly);
			holder.tv_typeTour.setText("自由行");
			holder.tv_typePack.setText("套餐："+models.HotelDayNum+"天"+models.HotelNightNum+"晚"+"  "+models.GradeName);

		}
		// OrderFormalType 0 to 3 map to unpaid, fully paid, deposit paid and partly paid. Unpaid
		// is red, fully paid grey, and deposit and partial payment green.
		if(models.OrderFormalType==0) {
			holder.tv_typePay.setText("未付款");
			holder.tv_typePay.setTextColor(context.getResources().getColor(R.color.tv_red_big_big));
		}else if(models.OrderFormalType==1) {
			holder.tv_typePay.setText("完成付款");
			holder.tv_typePay.setTextColor(context.getResources().getColor(R.color.tv_color66));
		}else if(models.OrderFormalType==2) {
			holder.tv_typePay.setText("支付定金");
			holder.tv_typePay.setTextColor(context.getResources().getColor(R.color.tv_green));
		}else if(models.OrderFormalType==3) {
			holder.tv_typePay.setText("部分支付");
			holder.tv_typePay.setTextColor(context.getResources().getColor(R.color.tv_green));
		}
		
		// For example, OrderTypeID 2 with OrderFormalType 1 hides the pay button because the order
		// is fully paid. OrderTypeID 10 hides it whatever the payment state. GONE, not INVISIBLE,
		// so the row takes no space for it.
		if((models.OrderTypeID==1||models.OrderTypeID==2)&&(models.OrderFormalType==0||models.OrderFormalType==2||models.OrderFormalType==3)) {
			holder.tv_goPay.setVisibility(View.VISIBLE);//预留或正式，且为0、2或3
		}else {
			holder.tv_goPay.setVisibility(View.GONE);
		}

		if (models.OrderTypeID == 1) {
			holder.tv_orderType.setText("预留");
		} else if (models.OrderTypeID == 2) {
			holder.tv_orderType.setText("正式");
		}else if(models.OrderTypeID==10) {
			holder.tv_orderType.setText("取消订单");
		}
		holder.tv_titleName.setText(models.CombLineTitle);
		holder.tv_price.setText("￥"+models.OrderTotalAmount);
		// The head count adds adults, children and infants, so counts of 2, 1 and 0 show 人数：3.
		holder.tv_maxNum.setText("人数："+(models.OrderPersonNum+models.OrderChildNum+models.OrderBabyNum));
		// Keeps only the first ten characters of CombProDate, so a value shorter than ten
		// characters makes substring throw.
		holder.tv_tourDate.setText("出团日期："+models.CombProDate.substring(0, 10));
		holder.tv_orderId.setText("订单编号："+models.OrderID);
		holder.tv_orderPerson.setText("下单人："+models.OrderOperatorName);

		// Listeners are set again on every bind, so a recycled row acts on the position it now
		// shows rather than the one it was inflated for.
		addOrderDetailMethon(holder.tv_orderDetial, position);
		addOrderPayMethon(holder.tv_goPay, position);

		

	}
	

public class ViewHolder {
	private ImageView img_typeTour ;
	private TextView tv_typeTour ;
	private TextView tv_typePay ;
	private TextView tv_price ;
	private TextView tv_titleName ;
	private TextView tv_maxNum ;
	private TextView tv_tourDate ;
	private TextView tv_typePack ;
	private TextView tv_orderId ;
	private TextView tv_orderPerson ;
	private TextView tv_orderDetial ;
	private TextView tv_goPay; 
	private TextView tv_orderType ;
}



/**
 * Opens OrderPayActivity for the tapped order with its OrderID, its CombProID and a FlagType of 1,
 * then plays the right-in, left-out slide. Before that it logs the order's two type codes.
 */
private void addOrderPayMethon(View v, final int position) {
	v.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			LogUtil.E("models****"
					+ mList.get(position).OrderTypeID
					+ "\n" + mList.get(position).OrderFormalType);
			// 订单支付

			Intent it = new Intent();
			it.putExtra("OrderId", mList.get(position).OrderID);
			it.putExtra("CombproID", mList.get(position).CombProID);
			it.putExtra("FlagType", 1);
			it.setClass(context, OrderPayActivity.class);
			context.startActivity(it);
			((Activity) context).overridePendingTransition(
					R.anim.in_from_right, R.anim.out_from_left);
		}
	});
}

/**
 * Passes CombProID under the key BusiCombproID along with OrderID. The transition call casts the
 * context to Activity, so any other context type throws here.
 */
private void addOrderDetailMethon(View v, final int position) {//跳转到订单详情页 
	v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent it = new Intent();
							it.putExtra("BusiCombproID", mList.get(position).CombProID);
							it.putExtra("OrderID", mList.get(position).OrderID);
							
							it.setClass(context,
									AllOrderDetailActivity.class);
							context.startActivity(it);
							((Activity) context).overridePendingTransition(
									R.anim.in_from_right, R.anim.out_from_left);
						}
					});
}

}
