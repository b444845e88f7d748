/*
 * Drives a list of order items in which each row shows a title, a unit price and a count with plus
 * and minus buttons. Each count change updates the row's SumNum and SumPrice, writes the count as
 * a string into a matching entry of ChangeOrderActivity.list_send, and calls
 * ChangeOrderActivity.sumAddMethon. The item list sits in a static field, so the activity and
 * every adapter instance read and write the same item objects. A row maps to send entry position,
 * or position minus one when the first list_foreign entry has BACCode_Code "FD"; in that mode rows
 * 0 and 1 also feed the package counts of send entry 0. Four public methods copy the activity's
 * adult and child counts into send entries and step the counts of mandatory rows.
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

import com.tordetia.wmholidayapp.ChangeOrderActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.OrderInfoList;
import com.tordetia.wmholidayapp.utils.LogUtil;

import java.util.List;

@SuppressLint("ShowToast")
public class ChangeOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Static and replaced by each constructor call, so every instance, and every listener already
	 * attached, works on the list passed most recently.
	 */
	public static List<OrderInfoList> mList;
	private Context context;
	public static int tempPrice = 0;

	public ChangeOrderAdapter(Context context, List<OrderInfoList> mList) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		ChangeOrderAdapter.mList = mList;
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
		ViewHolder holder;
		View myview = v;
		if (v == null) {
			myview = inflater.inflate(R.layout.item_order_info, null);
		}
		// A freshly inflated view has no tag yet, so the holder lookup below runs once per
		// inflated view and recycled views reuse it.
		holder = (ViewHolder) myview.getTag();

		if (holder == null) {
			holder = new ViewHolder();
			findViewImg(myview, holder);
			myview.setTag(holder);
		}
		// Runs on every bind, so a recycled view gets new listeners tied to its current position
		// instead of the row it showed before.
		setViewContent(position, holder);
		return myview;
	}

	private void findViewImg(View myview, ViewHolder holder) {
		holder.tv_title = (TextView) myview.findViewById(R.id.tv_title);
		holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
		holder.view_last = myview.findViewById(R.id.view_last);
		holder.btn_Add = (Button) myview.findViewById(R.id.btn_Add);
		holder.tv_Num = (TextView) myview.findViewById(R.id.tv_Num);
		holder.btn_Sub = (Button) myview.findViewById(R.id.btn_Sub);
	}

	/**
	 * Set Content
	 * 
	 * @param position
	 * @param holder
	 */
	private void setViewContent(final int position, ViewHolder holder) {
		holder.tv_title.setText(mList.get(position).Title);
		holder.tv_price.setText(mList.get(position).Price + "元");
		holder.view_last.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		holder.tv_Num.setText(mList.get(position).SumNum + "");
		// The minus button is enabled only above zero, so the button alone cannot take a count
		// below zero.
		if (mList.get(position).SumNum > 0) {
			holder.btn_Sub.setEnabled(true);
			holder.btn_Sub.setTextColor(context.getResources().getColor(R.color.theme_color));
		} else {
			holder.btn_Sub.setEnabled(false);
			holder.btn_Sub.setTextColor(context.getResources().getColor(R.color.btn_grey));
		}

		holder.btn_Add.setEnabled(true);// 让加号可以点
		holder.btn_Add.setTextColor(context.getResources().getColor(R.color.theme_color));// 让加号可以点
		holder.tv_Num.setTextColor(context.getResources().getColor(R.color.tv_color33));
		// Because this runs on every bind, just showing a row rewrites its send entry and
		// SumPrice; in switch mode (OrderTypeID 2) it also disables the minus button when the
		// count equals MaxSum.
		upDataChange(position, holder.btn_Sub);// 数量的判断

		// A row the activity builds itself (child bed, foreign, baggage) has no comproState: "+" stays as set above.
		if (mList.get(position).comproState == null || mList.get(position).comproState.equals("1")) {
	    	holder.btn_Add.setEnabled(true);		// 让加号可以点
	    	holder.btn_Add.setTextColor(context.getResources().getColor(R.color.theme_color));// 让加号可以点
		} else {
			holder.btn_Add.setEnabled(false);		// 让加号不能点
			holder.btn_Add.setTextColor(context.getResources().getColor(R.color.btn_grey));
		}
		// Both listeners get the minus button as changeBtn, so either click can toggle it.
		addClickMethon(holder.btn_Add, position, holder.btn_Sub, holder.tv_Num);
		subClickMethon(holder.btn_Sub, position, holder.btn_Sub, holder.tv_Num);
	}

	/**
	 * Lowers the count by one with no floor of its own; zero is reached only because this button
	 * is disabled when the count hits zero.
	 */
	private void subClickMethon(final View v, final int position, final Button changeBtn, final TextView tvNum) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mList.get(position).SumNum--;
				tvNum.setText(mList.get(position).SumNum + "");
				if (mList.get(position).SumNum == 0) {
					changeBtn.setEnabled(false);// 让减号变成不可以点的状
					changeBtn.setTextColor(context.getResources().getColor(R.color.btn_grey));// 让减号变成不可以点的状
				}
				int tems = -1;
				// Example of the FD mapping: with FD, row 3 writes send entry 2, and rows 0 and 1
				// also set PackageNumCount of the first and second packages of send entry 0.
				if(ChangeOrderActivity.list_foreign.get(0).BACCode_Code.equals("FD") ){
					if(position == 0){
						ChangeOrderActivity.list_send.get(0).PackageList.get(0).PackageNumCount = mList.get(position).SumNum + "";
					}else if(position == 1){
						ChangeOrderActivity.list_send.get(0).PackageList.get(1).PackageNumCount = mList.get(position).SumNum + "";
					}
					tems = position -1;
				}else{
					tems = position;
				}
				if (mList.get(position).AdlutOrChild == 3) {
					ChangeOrderActivity.list_send.get(tems).VisaNum = mList.get(position).SumNum + "";
				} else if (mList.get(position).AdlutOrChild == 4) {
					// A type 4 row writes nothing to its send entry here; it only warns while the
					// count is still above childtNum.
					if (mList.get(position).SumNum > ChangeOrderActivity.childtNum) {
						Toast.makeText(context, "儿童占床附加费不能多余儿童数量", Toast.LENGTH_LONG).show();
					}
				} else if (mList.get(position).AdlutOrChild == 5) {
					ChangeOrderActivity.list_send.get(tems).ForeignNum = mList.get(position).SumNum + "";
				} else if (mList.get(position).AdlutOrChild == 1) {
					ChangeOrderActivity.list_send.get(tems).AdultNum = mList.get(position).SumNum + "";
					LogUtil.E("888****" + ChangeOrderActivity.list_send.get(tems).AdultNum);
				}
				// Both branches price the row as count times unit price, e.g. 2 × 300 = 600; type
				// 6 also mirrors the count into SingleRoom.
				if (mList.get(position).AdlutOrChild == 6) {
					mList.get(position).SumPrice = mList.get(position).SumNum * mList.get(position).Price;
					ChangeOrderActivity.list_send.get(tems).SingleRoom = mList.get(position).SumNum + "";
				} else {
					mList.get(position).SumPrice = mList.get(position).SumNum * mList.get(position).Price;
					LogUtil.I("SumPrice***" + mList.get(position).SumPrice);
				}
				// 点减号,时候进行加钱或减钱的操作
				ChangeOrderActivity.sumAddMethon();
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Raises the count by one after cap checks. Type 4 rows stop at childtNum and type 6 rows at
	 * adultNum; a row under its type cap still goes through the head-count checks below.
	 */
	private void addClickMethon(final View v, final int position, final Button changeBtn, final TextView tvNum) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mList.get(position).AdlutOrChild == 4 && mList.get(position).SumNum >= ChangeOrderActivity.childtNum) {

					Toast.makeText(context, "儿童占床附加费不能多余儿童数量", Toast.LENGTH_LONG).show();
				} else if (mList.get(position).AdlutOrChild == 6 && mList.get(position).SumNum >= ChangeOrderActivity.adultNum) {
					// 单房差的判断
					Toast.makeText(context, "不能超过成人数与占床儿童数之和！", Toast.LENGTH_LONG).show();
				} else if (mList.get(position).SumNum >= 0) {
					// ToSubProTypeID "10" and "7" cap the count at adults plus children; any other
					// value also counts babies. Example: 2 adults, 1 child and 1 baby let a
					// generic row reach 4, and the next tap only shows the toast.
					if (mList.get(position).ToSubProTypeID.equals("10")) {
						if (mList.get(position).SumNum >= ChangeOrderActivity.adultNum + ChangeOrderActivity.childtNum) {
							Toast.makeText(context, "数量不能大于总人数", Toast.LENGTH_LONG).show();
							return;
						}
					} else if (mList.get(position).ToSubProTypeID.equals("7")) {
						if (mList.get(position).SumNum >= ChangeOrderActivity.adultNum + ChangeOrderActivity.childtNum) {
							Toast.makeText(context, "数量不能大于成人与儿童数的总和", Toast.LENGTH_LONG).show();
							return;
						}
					} else {
						if (mList.get(position).SumNum >= ChangeOrderActivity.adultNum + ChangeOrderActivity.childtNum + ChangeOrderActivity.babyNum) {
							Toast.makeText(context, "数量不能大于总人数", Toast.LENGTH_LONG).show();
							return;
						}
					}

					// After the increment the count is at least 1, so minus becomes usable.
					changeBtn.setEnabled(true);// 让减号可以点
					changeBtn.setTextColor(context.getResources().getColor(R.color.theme_color));// 让减号可以点
					mList.get(position).SumNum++;
					tvNum.setText(mList.get(position).SumNum + "");
					int tems = -1;
					if(ChangeOrderActivity.list_foreign.get(0).BACCode_Code.equals("FD") ){
						if(position == 0){
							ChangeOrderActivity.list_send.get(0).PackageList.get(0).PackageNumCount = mList.get(position).SumNum + "";
						}else if(position == 1){
							ChangeOrderActivity.list_send.get(0).PackageList.get(1).PackageNumCount = mList.get(position).SumNum + "";
						}
						tems = position -1;
					}else{
						tems = position;
					}
					
					// 点加号,时候进行加钱或减钱的操作
					if (mList.get(position).AdlutOrChild == 3) {
						ChangeOrderActivity.list_send.get(tems).VisaNum = mList.get(position).SumNum + "";
					} else if (mList.get(position).AdlutOrChild == 5) {
						ChangeOrderActivity.list_send.get(tems).ForeignNum = mList.get(position).SumNum + "";
					} else if (mList.get(position).AdlutOrChild == 1) {
						ChangeOrderActivity.list_send.get(tems).AdultNum = mList.get(position).SumNum + "";
					}
					if (mList.get(position).AdlutOrChild == 6) {
						mList.get(position).SumPrice = mList.get(position).SumNum * mList.get(position).Price;
						ChangeOrderActivity.list_send.get(tems).SingleRoom = mList.get(position).SumNum + "";
					} else {

						mList.get(position).SumPrice = mList.get(position).SumNum * mList.get(position).Price;
					}

					// This path sets the count text directly and does not rebind the list.
					ChangeOrderActivity.sumAddMethon();
				}
			}
		});
	}

	/**
	 * Caches the row's child views, found once per inflated view.
	 */
	public class ViewHolder {
		private TextView tv_title;
		private TextView tv_price;
		private View view_last;
		private Button btn_Add;
		private TextView tv_Num;
		private Button btn_Sub;
	}

	/**
	 * 添加成人主套餐切换服务的数量
	 * 
	 * @param position
	 */
	public void addMustNumForAdult(int position) {
		// For types 8 and 9 the activity's adult count goes to send entry 0; otherwise it goes to
		// the row's mapped entry when ToIsMust is "1" or "0".
		int tems =  -1;
		if(mList.get(position).AdlutOrChild == 8 || mList.get(position).AdlutOrChild == 9){ //配置标题或者是配置标题的子类
			ChangeOrderActivity.list_send.get(0).AdultNum = ChangeOrderActivity.adultNum + "";
		}else{
			if(ChangeOrderActivity.list_foreign.get(0).BACCode_Code.equals("FD") ){
				tems = position -1;
			}else{
				tems = position;
			}
			if(mList.get(position).ToIsMust.equals("1") || mList.get(position).ToIsMust.equals("0") ){
				ChangeOrderActivity.list_send.get(tems).AdultNum = ChangeOrderActivity.adultNum + "";
			}
		}
		// Only rows of type 0, 1 or 3 step their count, and the total is recomputed here only when
		// ToIsIncludeSubPro is "2". SumPrice is not set here; it is recomputed when the row is
		// rebound through upDataChange.
		if (mList.get(position).ToIsMust.equals("1")) {
			if (mList.get(position).AdlutOrChild == 1 || mList.get(position).AdlutOrChild == 0 || mList.get(position).AdlutOrChild == 3) {
				mList.get(position).SumNum++;
			}
			if (mList.get(position).ToIsIncludeSubPro.equals("2")) {
				ChangeOrderActivity.sumAddMethon();
			}
			notifyDataSetChanged();
		}
		// Runs whether or not the row is mandatory, so a five-diamond order resets a type 6 row at
		// this position to match the adult count.
		fiveDiamonMethon(position);// 还是需要五钻的判断的
	}

	/**
	 * 减去成人主套餐切换服务的数量
	 * 
	 * @param position
	 */
	public void subMustNumForAdult(int position) {
		// Mirrors addMustNumForAdult step for step, with a decrement in place of the increment and
		// no floor at zero.
		int tems = -1;
		if(mList.get(position).AdlutOrChild == 8 || mList.get(position).AdlutOrChild == 9){
			ChangeOrderActivity.list_send.get(0).AdultNum = ChangeOrderActivity.adultNum + "";
		}else{
			if(ChangeOrderActivity.list_foreign.get(0).BACCode_Code.equals("FD") ){
				tems = position -1;
			}else{
				tems = position;
			}
			if(mList.get(position).ToIsMust.equals("1") || mList.get(position).ToIsMust.equals("0") ){
				ChangeOrderActivity.list_send.get(tems).AdultNum = ChangeOrderActivity.adultNum + "";
			}
		}
		// As on the add path, only mandatory items get their count lowered.
		if (mList.get(position).ToIsMust.equals("1")) {
			if (mList.get(position).AdlutOrChild == 1 || mList.get(position).AdlutOrChild == 0 || mList.get(position).AdlutOrChild == 3) {
				mList.get(position).SumNum--;
			}
			if (mList.get(position).ToIsIncludeSubPro.equals("2")) {
				ChangeOrderActivity.sumAddMethon();
			}
			notifyDataSetChanged();
		}
		fiveDiamonMethon(position);
	}

	/**
	 * 添加儿童主套餐切换服务的数量
	 * 
	 * @param position
	 */
	public void addMustNumForChild(int position) {
		int tems = -1;
		// tems is set to 0 here so the combined adult and child write below targets entry 0 for
		// these types.
		if(mList.get(position).AdlutOrChild == 8 || mList.get(position).AdlutOrChild == 9){//动态包车时候的配置
			tems = 0;
			ChangeOrderActivity.list_send.get(0).ChildNum = ChangeOrderActivity.childtNum + "";
		}else{
			if(ChangeOrderActivity.list_foreign.get(0).BACCode_Code.equals("FD") ){
				tems = position -1;
			}else{
				tems = position;
			}
			// Unlike the adult path, only mandatory rows ("1") receive the child count here.
			if(mList.get(position).ToIsMust.equals("1")){
				ChangeOrderActivity.list_send.get(tems).ChildNum = ChangeOrderActivity.childtNum + "";
			}
		}
		// Type 4 rows are excluded from this block; the send entry is the row's, as above.
		if (mList.get(position).AdlutOrChild != 4 && (mList.get(position).ToIsMust.equals("1") || mList.get(position).ToIsIncludeSubPro.equals("1"))) {
			ChangeOrderActivity.list_send.get(tems).AdultNum = ChangeOrderActivity.adultNum + "";
			ChangeOrderActivity.list_send.get(tems).ChildNum = ChangeOrderActivity.childtNum + "";
			LogUtil.E("ChildNum77***" + ChangeOrderActivity.list_send.get(tems).ChildNum);
		}
		// Only type 2 rows step their count. Inside this block the total is recomputed only when
		// ToIsIncludeSubPro is "2", which by the condition above needs ToIsMust "1".
		if (mList.get(position).ToIsMust.equals("1") || mList.get(position).ToIsIncludeSubPro.equals("1")) {
			if (mList.get(position).AdlutOrChild == 2) {
				mList.get(position).SumNum++;
			}
			if (mList.get(position).ToIsIncludeSubPro.equals("2")) {
				ChangeOrderActivity.sumAddMethon();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 减去儿童主套餐切换服务的数量
	 * 
	 * @param position
	 */
	public void subMustNumForChild(int position) {
		// Mirrors addMustNumForChild with a decrement, but lacks the combined adult and child
		// write, and the child paths make no five-diamond check.
		int tems = -1;
		if(mList.get(position).AdlutOrChild == 8 || mList.get(position).AdlutOrChild == 9){
			ChangeOrderActivity.list_send.get(0).ChildNum = ChangeOrderActivity.childtNum + "";
		}else{
			if(ChangeOrderActivity.list_foreign.get(0).BACCode_Code.equals("FD") ){
				tems = position -1;
			}else{
				tems = position;
			}
			if(mList.get(position).ToIsMust.equals("1")){
				ChangeOrderActivity.list_send.get(tems).ChildNum = ChangeOrderActivity.childtNum + "";
			}
		}
		if (mList.get(position).ToIsMust.equals("1") || mList.get(position).ToIsIncludeSubPro.equals("1")) {
			if (mList.get(position).AdlutOrChild == 2) {
				mList.get(position).SumNum--;
			}
			if (mList.get(position).ToIsIncludeSubPro.equals("2")) {
				ChangeOrderActivity.sumAddMethon();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 五钻的判断的方法 position：选中的item的下标
	 */
	private void fiveDiamonMethon(int position) {
		// Applies only when diamonNum is 5, and only to a single-room row (type 6) at this
		// position. An even adult count forces 0 single rooms; an odd count forces 1, priced at
		// one unit (3 adults give SumPrice = Price). The send entry takes the same FD offset as elsewhere.
		if (ChangeOrderActivity.diamonNum == 5) {
			int tems = ChangeOrderActivity.list_foreign.get(0).BACCode_Code.equals("FD") ? position - 1 : position;
			if (ChangeOrderActivity.adultNum % 2 == 0) {
				if (mList.get(position).AdlutOrChild == 6) {
					mList.get(position).SumNum = 0;
					mList.get(position).SumPrice = 0;
					ChangeOrderActivity.list_send.get(tems).SingleRoom = 0 + "";
				}
			} else {
				if (mList.get(position).AdlutOrChild == 6) {
					mList.get(position).SumNum = 1;
					mList.get(position).SumPrice = mList.get(position).SumNum * mList.get(position).Price;
					ChangeOrderActivity.list_send.get(tems).SingleRoom = mList.get(position).SumNum + "";
				}
			}
			// Runs whenever diamonNum is 5, even when the row at this position is not type 6.
			notifyDataSetChanged();
			ChangeOrderActivity.sumAddMethon();
		}
	}

	/**
	 * 当点击加号或者减号的响应的数据的更改
	 */
	private void upDataChange(int position, Button btn) {
		
		// 动态包车的切换数量的问题
		int tems = -1;
		// Same FD mapping as the click handlers, so a bind keeps package counts and send entries
		// equal to the row counts.
		if (ChangeOrderActivity.list_foreign.get(0).BACCode_Code.equals("FD")) {
			if (position == 0) {
				ChangeOrderActivity.list_send.get(0).PackageList.get(0).PackageNumCount = mList.get(position).SumNum + "";
			} else if (position == 1) {
				ChangeOrderActivity.list_send.get(0).PackageList.get(1).PackageNumCount = mList.get(position).SumNum + "";
			}
			tems = position -1;
		} else {
			tems = position;
		}
		// 接口中的数组添加数据
		if (mList.get(position).AdlutOrChild == 3) {
			ChangeOrderActivity.list_send.get(tems).VisaNum = mList.get(position).SumNum + "";
		} else if (mList.get(position).AdlutOrChild == 5) {
			ChangeOrderActivity.list_send.get(tems).ForeignNum = mList.get(position).SumNum + "";
		} else if (mList.get(position).AdlutOrChild == 1) {
			ChangeOrderActivity.list_send.get(tems).AdultNum = mList.get(position).SumNum + "";
		} else if (mList.get(position).AdlutOrChild == 6) {
			ChangeOrderActivity.list_send.get(tems).SingleRoom = mList.get(position).SumNum + "";
		}
		// Types 8 and 9 always write both head counts to entry 0; other rows write them to their
		// mapped entry only when ToIsMust is "1" or "0".
		if(mList.get(position).AdlutOrChild == 8 || mList.get(position).AdlutOrChild == 9){
			ChangeOrderActivity.list_send.get(0).AdultNum = ChangeOrderActivity.adultNum + "";
			ChangeOrderActivity.list_send.get(0).ChildNum = ChangeOrderActivity.childtNum + "";
		}else{
			if(ChangeOrderActivity.list_foreign.get(0).BACCode_Code.equals("FD") ){
				tems = position -1;
			}else{
				tems = position;
			}
			if(mList.get(position).ToIsMust.equals("1") || mList.get(position).ToIsMust.equals("0") ){
				ChangeOrderActivity.list_send.get(tems).AdultNum = ChangeOrderActivity.adultNum + "";
				ChangeOrderActivity.list_send.get(tems).ChildNum = ChangeOrderActivity.childtNum + "";
			}
		}
		// 进行数据的变化
		mList.get(position).SumPrice = mList.get(position).SumNum * mList.get(position).Price;
		// In switch mode the check is exact equality with MaxSum, so a count above MaxSum leaves
		// the button as it was.
		if(ChangeOrderActivity.OrderTypeID == 2){ //切换
			if(mList.get(position).SumNum == mList.get(position).MaxSum){
				btn.setEnabled(false);
				btn.setTextColor(context.getResources().getColor(R.color.btn_grey));
			}
		}
	}
}
