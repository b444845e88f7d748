/*
 * Binds each booking line item in the shared static mList to a row with a title, a price and a
 * plus/minus counter. It also copies each count into OrderInfoActivity's static list_send, so the
 * order data stays in step with the screen. Every bind and every tap writes the row's SumNum into
 * a list_send field chosen by AdlutOrChild and sets SumPrice to Price × SumNum; taps then call
 * OrderInfoActivity.sumAddMethon to re-total. The public Must methods adjust rows when traveller
 * counts change, and their notifyDataSetChanged rebinds the rows, which runs the sync again. When
 * list_foreign[0] has BACCode_Code "FD", rows 0 and 1 also fill PackageList entries of
 * list_send[0], and other rows map to the list_send index one lower.
 */
package com.tordetia.wmholidayapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tordetia.wmholidayapp.OrderInfoActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.OrderInfoList;
import com.tordetia.wmholidayapp.utils.LogUtil;

import java.util.List;

/**
 * 产品预定详情适配
 */
@SuppressLint("ShowToast")
public class OrderInfoAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Static, so each new adapter replaces the list that every instance and every tap handler
	 * reads. Rows keep their counts (SumNum) and totals (SumPrice), which are edited in place.
	 */
	public static List<OrderInfoList> mList;
	public static int tempPrice = 0;
	
	/**
	 * Needs a non-null list: getCount and every other method read mList.get(position) with no
	 * checks.
	 */
	public OrderInfoAdapter(Context context, List<OrderInfoList> mList){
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		View myview = v;
		// Reuses a recycled row when one is passed in. The ViewHolder stored as its tag saves
		// repeated findViewById lookups, and a new holder is built only for a freshly inflated
		// row.
		if(null == v){  
	          myview = inflater.inflate(R.layout.item_order_info, null);
	    }  
	    ViewHolder holder = (ViewHolder) myview.getTag();  
	    if(null == holder){  
	          holder = new ViewHolder();  
	     
	          findViewImg(myview, holder);
	          myview.setTag(holder);  
	    }  
		// Runs on every bind, recycled or not, so the counts, button states and listeners always
		// match the current position rather than the row the view showed before.
		setViewContent(position, holder);
		
		return myview;
	}
	
	public class ViewHolder{

		private TextView tv_title;
		private TextView tv_price;
		private View view_last;
		private Button btn_Add;
		private TextView tv_Num;
		private Button btn_Sub;

	}  

	private void findViewImg(View myview, ViewHolder holder) {
		holder.tv_title = (TextView) myview.findViewById(R.id.tv_title);
		holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
		holder.view_last = myview.findViewById(R.id.view_last);
		
		holder.btn_Add = (Button) myview.findViewById(R.id.btn_Add);
		holder.tv_Num = (TextView) myview.findViewById(R.id.tv_Num);
		holder.btn_Sub = (Button) myview.findViewById(R.id.btn_Sub);
	}

	private void setViewContent(final int position, ViewHolder holder) {
		holder.tv_title.setText(mList.get(position).Title);
		holder.tv_price.setText(mList.get(position).Price+ "元");
		
		holder.view_last.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		
		holder.tv_Num.setText(mList.get(position).SumNum + "");
		
		// Minus is disabled at zero, so the decrement in subClickMethon, which has no bound of its
		// own, cannot take SumNum below 0 from the button. Plus is re-enabled on every bind
		// because its limits are checked inside its click handler.
		if(mList.get(position).SumNum > 0){
			holder.btn_Sub.setEnabled(true);
			holder.btn_Sub.setTextColor(context.getResources().getColor(R.color.theme_color));
		}else {
			holder.btn_Sub.setEnabled(false);
			holder.btn_Sub.setTextColor(context.getResources().getColor(R.color.btn_grey));
		}

		holder.btn_Add.setEnabled(true);
		holder.btn_Add.setTextColor(context.getResources().getColor(R.color.theme_color));
		holder.tv_Num.setTextColor(context.getResources().getColor(R.color.tv_color33));
		
		//数据刷新
		upDataChange(position);
		
		//数量数字的增加计算处理方法
		addClickMethon(holder.btn_Add, position, holder.btn_Sub, holder.tv_Num);
		//数量数字的减时计算处理方法
		subClickMethon(holder.btn_Sub, position, holder.btn_Sub, holder.tv_Num);
		
	}

	/**
	 * 数量数字的减时计算处理方法
	 * @param v
	 * @param position
	 * @param changeBtn
	 * @param tvNum
	 */
	private void subClickMethon(final View v, final int position, final Button changeBtn, final TextView tvNum) {
		
		// Decrements first and disables minus once the count reaches 0. It then writes the new
		// count into list_send using the same AdlutOrChild mapping as upDataChange.
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mList.get(position).SumNum -=1;
				tvNum.setText(mList.get(position).SumNum +"");
				if(mList.get(position).SumNum == 0){
					changeBtn.setEnabled(false);
					changeBtn.setTextColor(context.getResources().getColor(R.color.btn_grey));
				}
				
				int tems = position;
				// With FD, rows 0 and 1 also store their count as the PackageNumCount of the first
				// two PackageList entries of list_send[0].
				if(OrderInfoActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
					if(position == 0){
						OrderInfoActivity.list_send.get(0).PackageList.get(0).PackageNumCount = mList.get(position).SumNum +"";
					}else if(position == 1){
						OrderInfoActivity.list_send.get(0).PackageList.get(1).PackageNumCount = mList.get(position).SumNum +"";
					}
					// With FD, row 2 writes to list_send[1], row 3 to list_send[2], and so on.
					tems = position-1;
				}
				
				if(mList.get(position).AdlutOrChild == 3){
					//配置数据值
					OrderInfoActivity.list_send.get(tems).VisaNum = mList.get(position).SumNum +"";
					
				}else if(mList.get(position).AdlutOrChild == 4){
					// A child-bed row only warns when it still exceeds childtNum after the
					// decrement, for example 3 against 2 children; the count is kept.
					if(mList.get(position).SumNum > OrderInfoActivity.childtNum){
						Toast.makeText(context, "儿童占床数不能多余儿童数量", Toast.LENGTH_LONG).show();
					}
				}else if(mList.get(position).AdlutOrChild == 5){
					//配置数据值
					OrderInfoActivity.list_send.get(tems).ForeignNum = mList.get(position).SumNum +"";
					
				}else if(mList.get(position).AdlutOrChild == 1){
					//配置数据值
					OrderInfoActivity.list_send.get(tems).AdultNum = mList.get(position).SumNum +"";
					LogUtil.E("888****"+ OrderInfoActivity.list_send.get(tems).AdultNum);
					
				}
				
				// Both branches compute SumPrice the same way; only the single-room row also
				// records its count as SingleRoom.
				if(mList.get(position).AdlutOrChild == 6){ //如果是单房差
					mList.get(position).SumPrice = mList.get(position).Price *mList.get(position).SumNum;
					OrderInfoActivity.list_send.get(tems).SingleRoom = mList.get(position).SumNum+"";
				}else { //其他资费
					mList.get(position).SumPrice = mList.get(position).Price *mList.get(position).SumNum;
				}
				
				//价格累加计算
				OrderInfoActivity.sumAddMethon();
			}
		});
		
	}

	/**
	 * 数量数字的增加计算处理方法
	 * @param v
	 * @param position
	 * @param changeBtn
	 * @param tvNum
	 */
	private void addClickMethon(final View v, final int position, 
			final Button changeBtn, final TextView tvNum) {
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Caps are checked before incrementing: a type 4 row stops at childtNum and a type
				// 6 row at adultNum. For example, with 2 adults the plus button leaves a type 6
				// row at 2.
				if(mList.get(position).AdlutOrChild == 4 && mList.get(position).SumNum >= OrderInfoActivity.childtNum){
					Toast.makeText(context, "儿童占床附加费不能多余儿童数量", Toast.LENGTH_LONG).show();
				}else if(mList.get(position).AdlutOrChild == 6 && mList.get(position).SumNum >= OrderInfoActivity.adultNum){
					Toast.makeText(context, "不能超过成人数！", Toast.LENGTH_LONG).show();
				}else {
					if(mList.get(position).SumNum >= 0){
						//判断产品类型，分别处理最大数量
						if(mList.get(position).ToSubProTypeID.equals("10")){
							// Sub-product types 10 and 7 are capped at adults plus children, and
							// any other type at adults plus children plus babies. With 2 adults, 1
							// child and 1 baby, a type 10 row stops at 3 and other rows at 4.
							// Reaching a cap shows a toast and returns before anything changes.
							if(mList.get(position).SumNum >= 
									OrderInfoActivity.adultNum + OrderInfoActivity.childtNum){
								Toast.makeText(context, "数量不能大于成人与儿童数的总和", Toast.LENGTH_LONG).show();
								return;
							}
						}
						else if(mList.get(position).ToSubProTypeID.equals("7")){
							if(mList.get(position).SumNum >= 
									OrderInfoActivity.adultNum + OrderInfoActivity.childtNum){
								Toast.makeText(context, "数量不能大于成人与儿童数的总和", Toast.LENGTH_LONG).show();
								return;
							}
						}
						
						else {
							if(mList.get(position).SumNum >= 
									OrderInfoActivity.adultNum + OrderInfoActivity.childtNum + OrderInfoActivity.babyNum){
								Toast.makeText(context, "数量不能大于总人数", Toast.LENGTH_LONG).show();
								return;
							}
						}
						
						// Leaving zero re-enables minus, which subClickMethon disabled when the
						// count reached 0.
						changeBtn.setEnabled(true);
						changeBtn.setTextColor(context.getResources().getColor(R.color.theme_color));
						
						mList.get(position).SumNum +=1;
						tvNum.setText(mList.get(position).SumNum +"");
						
						int tems = position;
						//FD 产品下标需要减1处理
						if(OrderInfoActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
							if(position == 0){
								OrderInfoActivity.list_send.get(0).PackageList.get(0).PackageNumCount = mList.get(position).SumNum +"";
							}else if(position == 1){
								OrderInfoActivity.list_send.get(0).PackageList.get(1).PackageNumCount = mList.get(position).SumNum+"" ;
							}
							tems = position-1;
						}
						
						// There is no type 4 branch here because the cap check above already stops
						// the count from passing childtNum.
						if(mList.get(position).AdlutOrChild == 3){
							//配置数据值
							OrderInfoActivity.list_send.get(tems).VisaNum = mList.get(position).SumNum+"" ;
							
						}else if(mList.get(position).AdlutOrChild == 5){
							//配置数据值
							OrderInfoActivity.list_send.get(tems).ForeignNum = mList.get(position).SumNum+"" ;
							
						}else if(mList.get(position).AdlutOrChild == 1){
							//配置数据值
							OrderInfoActivity.list_send.get(tems).AdultNum = mList.get(position).SumNum +"";
							
						}
						
						if(mList.get(position).AdlutOrChild == 6){ //如果是单房差
							mList.get(position).SumPrice = mList.get(position).Price *mList.get(position).SumNum;
							OrderInfoActivity.list_send.get(tems).SingleRoom = mList.get(position).SumNum+"";
						}else { //其他资费
							mList.get(position).SumPrice = mList.get(position).Price *mList.get(position).SumNum;
						}
						
						//价格累加计算
						OrderInfoActivity.sumAddMethon();
					}
					
				}
			}
		});
		
	}
	
	/**
	 * 五钻产品按成人数处理单房差
	 * @param position
	 */
	public void addMustNumForAdult(int position){
		// Adult add and sub both run the same recomputation, because the single-room count depends
		// only on whether adultNum is odd, not on which way the count changed.
		fiveDiamonMethon(position);
	}
	
	/**
	 * 五钻产品按成人数处理单房差
	 * @param position
	 */
	public void subMustNumForAdult(int position){
		fiveDiamonMethon(position);
	}

	/**
	 * 在选择人数时，更改某些产品的数量
	 * @param position
	 */
	public void addMustNumForChild(final int position){
		// Types 8 and 9 always write to list_send[0], ignoring both position and the FD shift.
		if(mList.get(position).AdlutOrChild == 8 || mList.get(position).AdlutOrChild == 9){  //这里特殊处理
			OrderInfoActivity.list_send.get(0).ChildNum = OrderInfoActivity.childtNum+"";
		}else {
			int tems = position;
			if(OrderInfoActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
				tems = position-1;
			}
			if(mList.get(position).ToIsMust.equals("1")){
				OrderInfoActivity.list_send.get(tems).ChildNum = OrderInfoActivity.childtNum+"";
				
			}
		}
		
		
		// Child-bed rows leave their list_send counts untouched here; only the plus/minus buttons
		// change them.
		if(mList.get(position).AdlutOrChild == 4){  //这里特殊处理，儿童占床
			
		}else {
			if(mList.get(position).ToIsMust.equals("1") 
					|| mList.get(position).ToIsIncludeSubPro.equals("1")){  //如果为必选项
				// FD 产品下标需要减1处理：行李费两行（0、1）都对应 list_send[0]
				int tems = position;
				if(OrderInfoActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
					tems = Math.max(position-1, 0);
				}
				// Required rows, or rows that include a sub-product, take the current adult and
				// child totals rather than their own SumNum.
				OrderInfoActivity.list_send.get(tems).AdultNum = OrderInfoActivity.adultNum+"";
				OrderInfoActivity.list_send.get(tems).ChildNum = OrderInfoActivity.childtNum+"";
				LogUtil.E("ChildNum77***" + OrderInfoActivity.list_send.get(tems).ChildNum);
				
			}
		}
		
		// Each call adds one to a required type 2 row, so its count follows the number of add
		// events. The total is recomputed here only when ToIsMust is "1" and ToIsIncludeSubPro is
		// "2". notifyDataSetChanged still rebinds the rows, and their upDataChange refreshes
		// SumPrice.
		if(mList.get(position).ToIsMust.equals("1") 
				|| mList.get(position).ToIsIncludeSubPro.equals("1")){  //如果为必选项
			
			if(mList.get(position).AdlutOrChild == 2){  //自动累加
				mList.get(position).SumNum +=1;
			}
			
			if(mList.get(position).ToIsIncludeSubPro.equals("2")){
				//价格累加计算
				OrderInfoActivity.sumAddMethon();
			}
			
			//数值改变后刷新列表
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 在选择人数时，更改某些产品的数量
	 * @param position
	 */
	public void subMustNumForChild(final int position){
		// Makes the same child-count update as addMustNumForChild, but without its adult/child
		// write for required rows.
		if(mList.get(position).AdlutOrChild == 8 || mList.get(position).AdlutOrChild == 9){  //这里特殊处理
			OrderInfoActivity.list_send.get(0).ChildNum = OrderInfoActivity.childtNum+"";
		}else {
			int tems = position;
			if(OrderInfoActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
				tems = position-1;
			}
			if(mList.get(position).ToIsMust.equals("1")){
				OrderInfoActivity.list_send.get(tems).ChildNum = OrderInfoActivity.childtNum+"";
			}
		}
		
		if(mList.get(position).ToIsMust.equals("1") 
				|| mList.get(position).ToIsIncludeSubPro.equals("1")){  //如果为必选项
			
			// Type 2 required rows lose one per call, mirroring addMustNumForChild, and stop at zero.
			if(mList.get(position).AdlutOrChild == 2 && mList.get(position).SumNum > 0){  //自动递减
				mList.get(position).SumNum -=1;
			}
			
			if(mList.get(position).ToIsIncludeSubPro.equals("2")){
				OrderInfoActivity.sumAddMethon();
			}
			
			//数值改变后刷新列表
			notifyDataSetChanged();
		}

	}
	
	private void fiveDiamonMethon(int position){
		
		LogUtil.E("555555diamonNum-------" + OrderInfoActivity.diamonNum);
		//五钻产品：成人数为奇数时加一间单房差，偶数时清零
		if(OrderInfoActivity.diamonNum == 5){
			
			int tems = position;
			//FD 产品下标需要减1处理
			if(OrderInfoActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
				tems = position-1;
			}
			// Example: with diamonNum 5 and 3 adults, the single-room row becomes 1 and SumPrice
			// equals one Price; with 4 adults both drop to 0.
			if(OrderInfoActivity.adultNum%2 == 0){
				
				if(mList.get(position).AdlutOrChild == 6){ 
					mList.get(position).SumNum = 0;
					mList.get(position).SumPrice = 0;
					// Maps the row to list_send with the same FD shift (tems) as the other writes.
					OrderInfoActivity.list_send.get(tems).SingleRoom = "0";
				}
				
			}else {
				
				if(mList.get(position).AdlutOrChild == 6){ 
					mList.get(position).SumNum = 1;
					mList.get(position).SumPrice = mList.get(position).Price *mList.get(position).SumNum;
					OrderInfoActivity.list_send.get(tems).SingleRoom = mList.get(position).SumNum+"";
				}
			}
			// Once diamonNum is 5, rebinding and re-totalling happen for any row, even when the
			// row at position is not type 6. Other diamond levels change nothing.
			notifyDataSetChanged();
			//价格累加计算
			OrderInfoActivity.sumAddMethon();
		}
	}
	
	/**
	 * Called from every bind, so list_send is rewritten for each visible row whenever the list
	 * redraws. The counts come from mList, not from list_send.
	 */
	private void upDataChange(int position){
		LogUtil.E("upDataChange-------------");
		int tems = position;
		if(OrderInfoActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
			if(position == 0){
				OrderInfoActivity.list_send.get(0).PackageList.get(0).PackageNumCount = mList.get(position).SumNum +"";
			}else if(position == 1){
				OrderInfoActivity.list_send.get(0).PackageList.get(1).PackageNumCount = mList.get(position).SumNum+"" ;
			}
			tems = position-1;
		}
		if(mList.get(position).AdlutOrChild == 3){
			
			//配置数据值
			OrderInfoActivity.list_send.get(tems).VisaNum = mList.get(position).SumNum +"";
			
		}else if(mList.get(position).AdlutOrChild == 5){
			
			//配置数据值
			OrderInfoActivity.list_send.get(tems).ForeignNum = mList.get(position).SumNum+"" ;
			
		}else if(mList.get(position).AdlutOrChild == 1){
			
			//配置数据值
			OrderInfoActivity.list_send.get(tems).AdultNum = mList.get(position).SumNum +"";
			
		}else if(mList.get(position).AdlutOrChild == 6){  //单房差
			OrderInfoActivity.list_send.get(tems).SingleRoom = mList.get(position).SumNum+"";
		}
		
		// Types 8 and 9 copy the traveller counts into list_send[0]. Other rows with ToIsMust "1"
		// or "0" get them at their FD-shifted index.
		if(mList.get(position).AdlutOrChild == 8 || mList.get(position).AdlutOrChild == 9){  //这里特殊处理
			OrderInfoActivity.list_send.get(0).AdultNum = OrderInfoActivity.adultNum+"";
			OrderInfoActivity.list_send.get(0).ChildNum = OrderInfoActivity.childtNum+"";
		}else {
			int tems1 = position;
			if(OrderInfoActivity.list_foreign.get(0).BACCode_Code.equals("FD")){
				tems1 = position-1;
			}
			if(mList.get(position).ToIsMust.equals("1") || mList.get(position).ToIsMust.equals("0")){
				OrderInfoActivity.list_send.get(tems1).AdultNum = OrderInfoActivity.adultNum+"";
				OrderInfoActivity.list_send.get(tems1).ChildNum = OrderInfoActivity.childtNum+"";
			}
		}
		
		// Keeps SumPrice equal to Price × SumNum (for example 3 × 200 gives 600) for rows whose
		// count was changed by the Must methods rather than by a tap.
		mList.get(position).SumPrice = mList.get(position).Price *mList.get(position).SumNum;
	}

}
