/*
 * Renders product rows with an image loaded through BaseApplication.bitmapUtils from a fixed host
 * prefix plus CPProImage_Url, a title, MinPrice, departure dates and a description. subDateMethod
 * joins the short dates of LineCombProInfos with an enumeration comma. subValueMethod picks the
 * first value of the property whose ID is 1, which is then rendered as HTML. Both helpers fill the
 * adapter-level scratch lists list_date and list_sub, clearing them on each call, so their calls
 * must not overlap.
 */
package com.tordetia.wmholidayapp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.base.BaseApplication;
import com.tordetia.wmholidayapp.bean.GetProductListResponse.GetProductListData;
import com.tordetia.wmholidayapp.bean.GetProductListResponse.GetProductListData.LineCombProInfosList;
import com.tordetia.wmholidayapp.bean.GetProductListResponse.GetProductListData.LinePropertysList;
import com.tordetia.wmholidayapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	
    private List<GetProductListData> mList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Scratch copies reused across rows; their contents are valid only during one helper call.
     */
    private List<LineCombProInfosList> list_date = new ArrayList<LineCombProInfosList>();
    private List<LinePropertysList> list_sub = new ArrayList<LinePropertysList>();

    public ProductListAdapter(Context context, List<GetProductListData> mList) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
    	View myview;
		if (convertView == null) {
			myview = inflater.inflate(R.layout.item_product_list, null);
		} else {
			myview = convertView;
		}
		ViewHolder holder = (ViewHolder) myview.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			findViewImg(myview, holder);
			myview.setTag(holder);
		}
		setViewContent(position, holder);
		return myview;
    }
    
    public class ViewHolder{
    	private RoundImageView img_adv;
    	private TextView tv_title,tv_price,tv_actionDate,tv_proDes;
    }
    
    private void findViewImg(View myview,ViewHolder holder){
    	holder.tv_proDes = (TextView) myview.findViewById(R.id.tv_proDes);
    	holder.tv_actionDate = (TextView) myview.findViewById(R.id.tv_actionDate);
    	holder.tv_price = (TextView) myview.findViewById(R.id.tv_price);
    	holder.tv_title = (TextView) myview.findViewById(R.id.tv_title);
    	holder.img_adv = (RoundImageView) myview.findViewById(R.id.img_adv);
    }
    
    private void setViewContent(final int position,ViewHolder holder){
    	GetProductListData models = mList.get(position);
    	// The stored image path is relative and is appended directly to the host prefix.
    	BaseApplication.bitmapUtils.display(holder.img_adv, "http://www.tour-site.example/" + models.CPProImage_Url);
    	holder.tv_title.setText(models.BusiCombLine_Title);
    	holder.tv_price.setText(models.MinPrice);
    	holder.tv_actionDate.setText("出发时间："+subDateMethod(position));
    	holder.tv_proDes.setText(Html.fromHtml(subValueMethod(position)));
    }
    
    private String subDateMethod(int position){
  	  // Clearing first stops dates from the previously bound row from piling up in the shared
  	  // list.
  	  list_date.clear();
  	  list_date.addAll(mList.get(position).LineCombProInfos);
  	  String tempStr = "";
  	  StringBuffer addStr = new StringBuffer();
  	  // Each date gets a leading separator, and deleteCharAt(0) then drops the first one: dates A
  	  // and B give "、A、B" and then "A、B". An empty list returns "".
  	  if(list_date.size()>0){
  		  for (int i = 0; i < list_date.size(); i++) {
  			  addStr.append("、"+list_date.get(i).BusiCombPro_ShortDate);
  		  }
  		  tempStr = addStr.deleteCharAt(0).toString();
  	  }
  	  return tempStr;
    }
    private String subValueMethod(int position){
    	String subStr = "";
    	list_sub.clear();
    	list_sub.addAll(mList.get(position).LinePropertys);
    	// The loop never breaks, so if several properties have ID 1, the last one with values
    	// wins. If none matches, "" is returned and an empty description is shown.
    	for (int i = 0; i < list_sub.size(); i++) {
			if(list_sub.get(i).ProductProperty.CPPProperty_ID==1){
				if(list_sub.get(i).PropertyValues.size()>0){
					subStr = list_sub.get(i).PropertyValues.get(0).PropertyValue.CPPPValue_Value;
				}
			}
		}
    	return subStr;
    }

	

}
