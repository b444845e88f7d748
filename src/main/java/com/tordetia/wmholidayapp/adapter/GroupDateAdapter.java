/*
 * Lists departure dates either for a combo product or, when the freedom-trip list is non-null, for
 * a freedom-trip product. Each row shows a short date, a price and a remaining count. Its check
 * box is ticked when the row's model is the same object held as the chosen model on the matching
 * activity. Binding row 0 makes it the chosen model and enables the activity's button through
 * changeSpeedBtn, so a selection exists once row 0 has been drawn.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tordetia.wmholidayapp.GroupDateActivity;
import com.tordetia.wmholidayapp.GroupDateForFreedomActivity;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoList;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse.GetFreadomTripProductInfoData.FreadomTripProduct;
import com.tordetia.wmholidayapp.utils.LogUtil;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 
 * @Description 团期适配器
 */
public class GroupDateAdapter extends BaseAdapter{
	private Context context;
	
	private LayoutInflater inflater;
	
	private List<GetComboProductInfoList> mList;
	
	private List<FreadomTripProduct> list_freedom;
	
	public GroupDateAdapter(Context context,List<GetComboProductInfoList> mList,List<FreadomTripProduct> list_freedom){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mList = mList;
		this.list_freedom = list_freedom;
	}

	@Override
	public int getCount() {
		// A null freedom-trip list selects combo mode, in which mList must be non-null.
		return list_freedom==null?mList.size():list_freedom.size();
	}

	@Override
	public Object getItem(int position) {
		return list_freedom==null?mList.get(position):list_freedom.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View myview;
		if(null==v){
			// A row is inflated only when no recycled view is offered, and its holder is then kept
			// in the view's tag for later binds.
			myview = inflater.inflate(R.layout.item_group_date_list,null);
		}else{
			myview=v;
		}
		
		ViewHolder holder=(ViewHolder) myview.getTag();
    	if(null==holder){
    		holder=new ViewHolder();
    		
    		findViewImg(myview, holder);
    		
    		myview.setTag(holder);
    	}
    	setViewContent(position, holder);
		return myview;
	}
	/**
	 * 
	 * @Description 绑定item中的控件
	 * @param myview
	 * @param holder
	 */
	private void findViewImg(View myview, final ViewHolder holder) {
		holder.check=(CheckBox) myview.findViewById(R.id.check);
		holder.tv_date=(TextView) myview.findViewById(R.id.tv_date);
		holder.tv_price=(TextView) myview.findViewById(R.id.tv_price);
		holder.tv_proDes = (TextView) myview.findViewById(R.id.tv_proDes);
		holder.tv_moreThan = (TextView) myview.findViewById(R.id.tv_moreThan);
	}
	
	/**
	 * 
	 * @Description 给item赋值
	 * @param position
	 * @param holder
	 */
	private void  setViewContent(final int position, ViewHolder holder){
		if(list_freedom==null){
			GetComboProductInfoList models = mList.get(position);
			// subSequence(5, 10) keeps characters 5 through 9, which for a string laid out as
			// yyyy-MM-dd gives MM-dd, so the string must be at least 10 characters long. The
			// letters taken from the product code are appended inside full-width brackets.
			holder.tv_date.setText(models.BusiCombPro_Date.subSequence(5, 10)+"（"+subProCode(position)+"）");
			holder.tv_price.setText(String.valueOf(models.BusiCPCSInfo_Agent_Price));
			// Sets the paint flags to underline alone, replacing any other flags the paint held.
			holder.tv_proDes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);				
			holder.tv_moreThan.setText(String.valueOf(models.BusiCombPro_Remain_Num));
			
			// A reused row view shows whether its own row is the chosen one.
			holder.check.setChecked(models == GroupDateActivity.models);
			// Every time row 0 is bound, including when it scrolls back into view, it is checked
			// and stored as the chosen model, replacing whatever model was stored there before.
			if(position==0){
				holder.check.setChecked(true);
				GroupDateActivity.models =mList.get(position);
				GroupDateActivity.mActivity.changeSpeedBtn(true, R.drawable.bg_orange_radiu);
			}
		}else{
			FreadomTripProduct modles = list_freedom.get(position);
			holder.tv_date.setText(modles.FlightTicketDate.subSequence(5, 10));
			holder.tv_price.setText(String.valueOf(modles.AdultPrice));
			holder.tv_proDes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);				
			holder.tv_moreThan.setText(String.valueOf(modles.BusiFTicketRemainNum));
			
			// Uses the same identity comparison as the combo branch, but against the model held on
			// the freedom-trip activity instance.
			holder.check.setChecked(modles == GroupDateForFreedomActivity.mActivity.models);
			if(position==0){
				holder.check.setChecked(true);
				GroupDateForFreedomActivity.mActivity.models =list_freedom.get(position);
				GroupDateForFreedomActivity.mActivity.changeSpeedBtn(true, R.drawable.bg_orange_radiu);
			}
		}
	}

	public class ViewHolder {
		/**日期*/
		public TextView tv_date;
		/**剩余数量*/
		public TextView tv_moreThan;
		/**团期价格*/
		public TextView tv_price;
		/**团期产品描述*/
		public TextView tv_proDes;
		/**选中*/
		public CheckBox check;
	}
	// 从产品代码的第四段截取大写字母
    private String subProCode(int position) {  
    	// The code needs at least four '-'-separated segments, or indexing [3] throws
    	// ArrayIndexOutOfBoundsException. For example "A-B-C-12XY3Z" gives "12XY3Z", which becomes
    	// "XYZ" below.
    	String code = mList.get(position).BusiCombPro_Code.split("-")[3];
        LogUtil.E("code***"+code);
        // 清除掉所有的非大写字母字符
        Pattern p = Pattern.compile("[^A-Z]");  
        return p.matcher(code).replaceAll("");  
    }  
}
