/*
 * Backs a grid dialog for picking a city or a diamond grade, where the int flag chooses one of
 * four lists: 1 and 2 feed the main fragment, 3 and 4 the product list fragment. Each row shows
 * one name and is highlighted when it equals currentStr. A tap writes the name into a static label
 * on the target fragment, saves the chosen values with SPUtils, shows a progress dialog and starts
 * one of that fragment's runnables on a new thread. The shared dialog is then dismissed whatever
 * the flag.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.bean.GetCitysByGradeNumResponse.GetCitysByGradeNumList;
import com.tordetia.wmholidayapp.bean.GetGradeNumsByCityResponse.GetGradeNumsByCityList;
import com.tordetia.wmholidayapp.bean.SaleingCitysList;
import com.tordetia.wmholidayapp.bean.SaleingGradesList;
import com.tordetia.wmholidayapp.fragment.MainFragment;
import com.tordetia.wmholidayapp.fragment.ProductListFragment;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.SPUtils;

import java.util.List;

/**
 * 
 * @Description 城市钻石选择
 */
public class MainChoiseDialogAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	
	private Context context;
	
	private List<SaleingGradesList> mListGrades;
	
	private List<SaleingCitysList> mListCitys;
	
	private List<GetGradeNumsByCityList> list_diamon;
	
	private List<GetCitysByGradeNumList> list_city;
	
	/**
	 * 1 selects list_city, 2 list_diamon and 3 mListCitys. Any other value falls through to
	 * mListGrades for counting and items, but only 4 also gets text and a click action.
	 */
	private int flag;
	
	private String currentStr;
	
	private ColorStateList csl;
	/**
	 * Only the list matching flag is read, so the other lists may be null.
	 */
	public MainChoiseDialogAdapter(Context context,List<GetCitysByGradeNumList> list_city,List<GetGradeNumsByCityList> list_diamon,List<SaleingGradesList> mListGrades,List<SaleingCitysList> mListCitys,int flag,String currentStr){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mListGrades = mListGrades;
		this.mListCitys = mListCitys;
		this.list_diamon = list_diamon;
		this.list_city = list_city;
		this.flag  = flag;
		this.currentStr = currentStr;
		csl=context.getResources().getColorStateList(R.drawable.select_main_chois_dialog_type_tv);
	}

	@Override
	public int getCount() {
		// For example, with flag 3 the count is mListCitys.size(), and with flag 5 it would be
		// mListGrades.size().
		return flag==1?list_city.size():flag==2?list_diamon.size():flag==3?mListCitys.size():mListGrades.size();
	}

	@Override
	public Object getItem(int position) {
		return flag==1?list_city.get(position):flag==2?list_diamon.get(position):flag==3?mListCitys.get(position):mListGrades.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View myview;
		if(null==v){
			myview = inflater.inflate(R.layout.item_main_choise_dialog_grid,null);
		}else{
			myview=v;
		}
		
		// The holder kept in the view's tag lets a recycled row skip findViewById.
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
		holder.tv_dialog=(TextView) myview.findViewById(R.id.tv_dialog);
	}
	
	/**
	 * 
	 * @Description 给item赋值
	 * @param position
	 * @param holder
	 */
	private void  setViewContent(final int position, ViewHolder holder){
		// Each branch applies either the selected or the unselected style, because a recycled row
		// may still show another row's highlight.
		if(flag==1){
			holder.tv_dialog.setText(list_city.get(position).BProCity_Name);
			// currentStr is compared with equals on every bind, so it must not be null.
			if(currentStr.equals(list_city.get(position).BProCity_Name)){
				changeViewT(holder.tv_dialog);
			}else{
				changeViewF(holder.tv_dialog);
			}
		}else if(flag==2){
			holder.tv_dialog.setText(list_diamon.get(position).BSType_GradeName);
			if(currentStr.equals(list_diamon.get(position).BSType_GradeName)){
				changeViewT(holder.tv_dialog);
			}else{
				changeViewF(holder.tv_dialog);
			}
		}else if(flag==3){
			holder.tv_dialog.setText(mListCitys.get(position).BProCity_Name);
			if(currentStr.equals(mListCitys.get(position).BProCity_Name)){
				changeViewT(holder.tv_dialog);
			}else{
				changeViewF(holder.tv_dialog);
			}
		}else if(flag==4){
			holder.tv_dialog.setText(mListGrades.get(position).BSType_GradeName);
			if(currentStr.equals(mListGrades.get(position).BSType_GradeName)){
				changeViewT(holder.tv_dialog);
			}else{
				changeViewF(holder.tv_dialog);
			}
		}
		// 点击选择
		holder.tv_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(flag==1){
					MainFragment.tv_citys.setText(list_city.get(position).BProCity_Name);
					// The city ID is saved under two keys, together with the line ID and service
					// ID taken from the same item.
					SPUtils.saveInt(context, "mainSearchCityID", list_city.get(position).BProCity_ID);
					// 选择的城市名
					SPUtils.saveString(context, "isChoiseCity", list_city.get(position).BProCity_Name);
					// 线路id
					SPUtils.saveInt(context, "main_go_line_id", list_city.get(position).BusiCLAttribute_Line_ID);
					// 城市id
					SPUtils.saveInt(context, "main_go_city_id", list_city.get(position).BProCity_ID);
					// 服务id
					SPUtils.saveInt(context, "main_go_service_id", list_city.get(position).BSType_ID);
					CommonDialog.showProgressDialog(context);
					// A city choice starts rb_diamon, while a grade choice below starts rb_cityUp
					// instead.
					new Thread(MainFragment.mFragment.rb_diamon).start();
				}else if(flag==2){
					MainFragment.tv_diamons.setText(list_diamon.get(position).BSType_GradeName);
					SPUtils.saveInt(context, "mainSearchDiamonNum", list_diamon.get(position).BSType_Grade_Num);
					// 选择的钻石类型
					SPUtils.saveString(context, "main_user_choise_diamon", list_diamon.get(position).BSType_GradeName);
					CommonDialog.showProgressDialog(context);
					new Thread(MainFragment.mFragment.rb_cityUp).start();
				}else if(flag==3){
					// When no product list fragment instance exists, nothing is saved or reloaded,
					// yet the dialog is still dismissed below.
					if(ProductListFragment.mFragment!=null){
						// 选择的城市名
						SPUtils.saveString(context, "isChoiseCity", mListCitys.get(position).BProCity_Name);
						ProductListFragment.tv_city.setText(mListCitys.get(position).BProCity_Name);
						SPUtils.saveInt(context, "menu_city_id", mListCitys.get(position).BProCity_ID);
						CommonDialog.showProgressDialog(context);
						// A missing "isSale" value reads as the empty string, which is not "no",
						// so it takes the sale branch. In both branches the list is cleared and
						// its adapters notified before the reload thread starts, so the old rows
						// leave the screen while loading.
						if(SPUtils.getString(context, "isSale", "").equals("no")){
							ProductListFragment.mFragment.mList.clear();
							ProductListFragment.mFragment.adapter.notifyDataSetChanged();
							new Thread(ProductListFragment.mFragment.rb_pro).start();
						}else{
							ProductListFragment.list_sale.clear();
							ProductListFragment.mFragment.adapter_sale.notifyDataSetChanged();
							ProductListFragment.mFragment.adapter_copy.notifyDataSetChanged();
							new Thread(ProductListFragment.mFragment.rb_sale).start();
						}
					}
				}else if(flag==4){
					if(ProductListFragment.mFragment!=null){
						CommonDialog.showProgressDialog(context);
						ProductListFragment.tv_diamon.setText(mListGrades.get(position).BSType_GradeName);
						// Only the grade number is saved for this choice; the grade name is shown
						// on the label but not stored.
						SPUtils.saveInt(context, "menu_grade_num", mListGrades.get(position).BSType_Grade_Num);
						if(SPUtils.getString(context, "isSale", "").equals("no")){
							ProductListFragment.mFragment.mList.clear();
							ProductListFragment.mFragment.adapter.notifyDataSetChanged();
							new Thread(ProductListFragment.mFragment.rb_pro).start();
						}else{
							ProductListFragment.list_sale.clear();
							ProductListFragment.mFragment.adapter_sale.notifyDataSetChanged();
							ProductListFragment.mFragment.adapter_copy.notifyDataSetChanged();
							new Thread(ProductListFragment.mFragment.rb_sale).start();
						}
					}
				}
				// The shared static dialog is closed after every tap, including when flag matched
				// no branch.
				DialogUtils.dlg.dismiss(); 
			}
		});
	}
	/**
	 * 选择时的背景
	 */
	private void changeViewT(TextView v){
		v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.main_choise_dialog_grid_orange));
		v.setTextColor(context.getResources().getColor(R.color.stroke_orange));
	}
	/**
     * 不选择时的背景
     */
    private void changeViewF(TextView v){
    	// Clears the selected state and applies the selector colours, so unselected rows react to
    	// presses. The colour is skipped when csl is null.
    	v.setSelected(false);
    	v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.select_main_choise_dialog_grid_white_to_oranger));
    	if(csl!=null) {
    		v.setTextColor(csl);
    	}
    }
	
	public class ViewHolder{
		/**选择*/
		private TextView tv_dialog;
	}
}
