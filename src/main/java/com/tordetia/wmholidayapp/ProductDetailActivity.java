/*
 * Shows one tour line's details. It reads the line, service type and start city ids from the
 * launching Intent and fetches the line with a SOAP call on a worker thread. mHandler, on the
 * thread that created it, either retries a failed fetch or hands the parsed response to upDataUI.
 * upDataUI fills the header, diamond row, price, tappable departure dates, and the fee and booking
 * notes, keeping their HTML in costHtml and payHtml for the detail dialogs. The tv_postAgain
 * button restarts the same fetch, and the trip-plan row and each date open GroupDateActivity with
 * the same four extras.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.base.BaseApplication;
import com.tordetia.wmholidayapp.bean.GetOneLineForProductResponse;
import com.tordetia.wmholidayapp.bean.GetOneLineForProductResponse.GetOneLineForProductData.LineCombProInfosList;
import com.tordetia.wmholidayapp.bean.GetOneLineForProductResponse.GetOneLineForProductData.LineItemsPurchasedList;
import com.tordetia.wmholidayapp.bean.GetOneLineForProductResponse.GetOneLineForProductData.LineItemsPurchasedValueList;
import com.tordetia.wmholidayapp.bean.GetOneLineForProductResponse.GetOneLineForProductData.LinePropertysList;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint("HandlerLeak")
public class ProductDetailActivity extends BaseActivity {

    @ViewInject(R.id.img_adv)
    private ImageView img_adv;
    @ViewInject(R.id.tv_des_title)
    private TextView tv_des_title;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.ll_trip_date_container)
    private LinearLayout ll_trip_date_container;
    @ViewInject(R.id.tv_costDes)
    private TextView tv_costDes;
    @ViewInject(R.id.tv_payDes)
    private TextView tv_payDes;
    @ViewInject(R.id.tv_proDes)
    private TextView tv_proDes;
    @ViewInject(R.id.tv_des1)
    private TextView tv_des1;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @ViewInject(R.id.ll_diamon_container)
    private LinearLayout ll_diamon_container;
    @ViewInject(R.id.tv_city_from)
    private TextView tv_city_from;
    @ViewInject(R.id.ll_trip_plan)
    private LinearLayout ll_trip_plan;
    @ViewInject(R.id.img_arrow_pay)
    private ImageView img_arrow_pay;
    @ViewInject(R.id.img_arrow_cost)
    private ImageView img_arrow_cost;
    // 费用说明的布局
    @ViewInject(R.id.ll_costDes)
    private LinearLayout ll_costDes;
    // 预定须知的布局
    @ViewInject(R.id.ll_payDes)
    private LinearLayout ll_payDes;
    // 是否有网的布局
    @ViewInject(R.id.netWorkErrorLay)
    private View netWorkErrorLay;
    @ViewInject(R.id.yesNetLay)
    private ScrollView yesNetLay;
    /**
     * Request parameters read from the Intent in initData; each defaults to 0 when the extra is
     * missing, and rb_des sends them as combolineid, servicetypeid and startcityid.
     */
    private int lineId;
    private int serviceTypeId;
    private int cityId;
    /**
     * Last response delivered to mHandler; the click handlers read its Data, so they rely on a
     * successful load having set it.
     */
    private GetOneLineForProductResponse bean;
    // 请求次数
    private int httpLoadNum = 0;
    // 装行程日期的list
    private List<LineCombProInfosList> mList_date;
    // 装购买项标题的list
    private List<LineItemsPurchasedList> list_purchased;
    // 购买项值的list
    private List<LineItemsPurchasedValueList> list_purchasedValue;
    // 装线路属性的list
    private List<LinePropertysList> list_sub;
    // 费用说明的值
    private String costHtml;
    // 预定的值
    private String payHtml;

    /**
     * Sets the layout before anything touches the injected views, then reads the ids, shows the
     * progress dialog and starts the first fetch; the dialog stays up until mHandler hides it.
     */
    @Override
    public void initData() {
        mySetContentView(R.layout.activity_product_detail);
        setTitle("产品详情");
        lineId = getIntent().getIntExtra("lineId", 0);
        serviceTypeId = getIntent().getIntExtra("serviceTypeId", 0);
        cityId = getIntent().getIntExtra("cityId", 0);
        ll_bottom.setBackgroundColor(getResources().getColor(R.color.black));
        // Alpha 130 out of 255 leaves the black bottom bar about 51% opaque.
        ll_bottom.getBackground().setAlpha(130);
        CommonDialog.showProgressDialog(ct);
        new Thread(rb_des).start();
    }

    /**
     * One listener serves the five clickable areas; the trip-plan case reads bean.Data, so it
     * depends on upDataUI having run after a successful response.
     */
    @OnClick({R.id.ll_trip_plan, R.id.rel_costDes, R.id.rel_payDes,
            R.id.tv_postAgain, R.id.rel_calling })
    public void onClick(View v) {
        switch (v.getId()) {
        // 行程规划
        case R.id.ll_trip_plan:
            Intent it = new Intent();
            // Passes the title and diamond count shown here plus the service type and city ids;
            // lineId itself is not forwarded.
            it.putExtra("titleName", bean.Data.BusiCombLine_Title);
            it.putExtra("diamonNum", bean.Data.BSType_Grade_Num);
            it.putExtra("serviceTypeId", serviceTypeId);
            it.putExtra("cityId", cityId);
            it.setClass(ct, GroupDateActivity.class);
            startActivity(it);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
            break;
        // 费用说明
        case R.id.rel_costDes:
            // Opens the dialog with the HTML captured in upDataUI; before a successful load, or
            // when no matching purchase item exists, costHtml is still null.
            DialogUtils.showProDetailDesDialog(ct, "费用说明", costHtml);
            break;
        // 预定须知
        case R.id.rel_payDes:
            DialogUtils.showProDetailDesDialog(ct, "预定须知", payHtml);
            break;
        // 再次请求数据
        case R.id.tv_postAgain:
            // Same start as initData: the dialog goes up and mHandler decides what to show when
            // the response arrives.
            CommonDialog.showProgressDialog(ct);
            new Thread(rb_des).start();
            break;
        // 打电话
        case R.id.rel_calling:
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0755-00000000"));
            startActivity(intent);
            break;
        }
    }

    /**
     * 请求解析
     */
    @SuppressLint("ShowToast")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // For message code 1, the code rb_des passes to HttpJsonUtils.httpJson, msg.obj is
                // the parsed response; null counts as a failed request, and the error layout is
                // shown on every null reply, even while a retry is pending.
                bean = (GetOneLineForProductResponse) msg.obj;
                // 对bean判断一下看是否为null
                if (bean == null) {// 如果为空
                    // 如果请求的次数小于或者等于3次
                    if (httpLoadNum <= 3) {
                        // The check runs before the increment, so a retry is made while the count
                        // is 0 through 3. If every reply is null, requests 2 to 5 are retries and
                        // the fifth null reply ends in the toast.
                        httpLoadNum++;
                        new Thread(rb_des).start();
                    } else { // 如果大于3次
                        CommonDialog.hideProgressDialog();
                        Toast.makeText(ct, getString(R.string.network_error),
                                Toast.LENGTH_LONG).show();
                    }
                    // 显示再次加载的布局
                    netWorkErrorLay.setVisibility(View.VISIBLE);
                    // 隐藏有网络的布局
                    yesNetLay.setVisibility(View.GONE);
                } else { // 如果不为空
                    // Any non-null reply ends the wait, whether or not the server reports success;
                    // an unsuccessful reply leaves both layouts as they were.
                    CommonDialog.hideProgressDialog();
                    if (bean.IsSucess) { // 如果成功
                        // 隐藏再次加载的布局
                        netWorkErrorLay.setVisibility(View.GONE);
                        // 显示有网络的布局
                        yesNetLay.setVisibility(View.VISIBLE);
                        upDataUI(bean); // 更新UI
                    } else { // 如果没有成功
                        Toast.makeText(ct, getString(R.string.network_error),
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    };

    /**
     * 请求网络
     */
    public Runnable rb_des = new Runnable() {
        @Override
        public void run() {
            // Builds the GetOneLineForProduct request; the three ids come from the Intent, and the
            // other three properties are sent as fixed values.
            SoapObject rpc = new SoapObject("http://servicetest.tour.example/",
                    "GetOneLineForProduct");
            rpc.addProperty("combolineid", lineId);
            rpc.addProperty("servicetypeid", serviceTypeId);
            rpc.addProperty("startcityid", cityId);
            rpc.addProperty("startendtypeid", 0);
            rpc.addProperty("customid", 0);
            rpc.addProperty("mobiletypeid", 1);
            LogUtil.E("combolineid****" + lineId);
            LogUtil.E("serviceTypeId****" + serviceTypeId);
            LogUtil.E("cityId****" + cityId);

            // Runs on a worker thread started by initData, onClick or mHandler; mHandler and code
            // 1 are passed along, matching the only case handleMessage handles.
            HttpJsonUtils.httpJson(ct, rpc,
                    "https://servicetest.tour.example//ProductService.asmx?wsdl",
                    "http://servicetest.tour.example/GetOneLineForProduct", mHandler,
                    GetOneLineForProductResponse.class,
                    1);
        }
    };

    /**
     * 更新UI
     */
    private void upDataUI(GetOneLineForProductResponse bean) {
        // The banner is drawn only when the response carries an image; its relative URL is
        // appended to a fixed host.
        if (bean.Data.LineImage != null) {
            BaseApplication.bitmapUtils.display(img_adv, "http://www.tour.example/"
                    + bean.Data.LineImage.CPProImage_Url);
        }

        // 出发地城市
        tv_city_from.setText(bean.Data.BusiCLAttribute_FromTo_Name);
        // 线路名称
        tv_des_title.setText(bean.Data.BusiCombLine_Title);
        // 添加钻石
        ll_diamon_container.removeAllViews();
        // Removing old views first keeps repeated updates from stacking. There is one icon per
        // grade point, e.g. a grade of 3 inflates three item_diamon_icon views, while 0 or less
        // leaves the row empty.
        for (int i = 0; i < bean.Data.BSType_Grade_Num; i++) {
            View v = LayoutInflater.from(ct).inflate(
                    R.layout.item_diamon_icon, null);
            ll_diamon_container.addView(v);
        }
        // 价格
        tv_price.setText(bean.Data.MinPrice + "");

        // 添加行程日期
        mList_date = new ArrayList<LineCombProInfosList>();
        mList_date.clear();
        // The list is rebuilt from each response and the container cleared, so dates from an
        // earlier response never linger.
        mList_date.addAll(bean.Data.LineCombProInfos);
        ll_trip_date_container.removeAllViews();
        for (int i = 0; i < mList_date.size(); i++) {
            View v = LayoutInflater.from(ct).inflate(
                    R.layout.item_trip_date, null);
            TextView tv_item_date = (TextView) v
                    .findViewById(R.id.tv_item_date);
            tv_item_date.setText(mList_date.get(i).BusiCombPro_ShortDate);
            // Each date opens GroupDateActivity with the same extras as the trip-plan row, without
            // the slide transition; the chosen date itself is not passed.
            tv_item_date.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("titleName", bean.Data.BusiCombLine_Title);
                    it.putExtra("diamonNum", bean.Data.BSType_Grade_Num);
                    it.putExtra("serviceTypeId", serviceTypeId);
                    it.putExtra("cityId", cityId);
                    it.setClass(ct, GroupDateActivity.class);
                    startActivity(it);
                }
            });
            ll_trip_date_container.addView(v);
        }

        // 最后的说明
        list_purchased = new ArrayList<LineItemsPurchasedList>();
        list_purchasedValue = new ArrayList<LineItemsPurchasedValueList>();
        list_purchased.clear();
        list_purchasedValue.clear();
        list_purchased.addAll(bean.Data.LineItemsPurchased);
        list_purchasedValue.addAll(bean.Data.LineItemsPurchasedValue);
        // For each purchase item with one of the two titles, the inner loop finds values whose
        // Purchased_ID equals that item's ID, and if several match the last one wins. Example: an
        // item with ID 7 titled 费用说明 and values with IDs 5 and 7 gives costHtml the value with ID
        // 7.
        for (int i = 0; i < list_purchased.size(); i++) {
            for (int j = 0; j < list_purchasedValue.size(); j++) {
                // 费用说明
                if (list_purchased.get(i).CPLIPurchased_Name.equals("费用说明")) {
                    if (list_purchased.get(i).CPLIPurchased_ID == list_purchasedValue
                            .get(j).CP_LIPValue_Purchased_ID) {
                        costHtml = list_purchasedValue.get(j).CP_LIPValue_Value;
                    }
                }
                // 预定须知
                else if (list_purchased.get(i).CPLIPurchased_Name
                        .equals("预订须知")) {
                    if (list_purchased.get(i).CPLIPurchased_ID == list_purchasedValue
                            .get(j).CP_LIPValue_Purchased_ID) {
                        payHtml = list_purchasedValue.get(j).CP_LIPValue_Value;
                    }
                }
            }
        }
        // costHtml and payHtml keep earlier values when a new response has no matching item, and
        // stay null if none was ever found, leaving the text views untouched.
        if (costHtml != null) {
            tv_costDes.setText(Html.fromHtml(costHtml));
        }
        if (payHtml != null) {
            tv_payDes.setText(Html.fromHtml(payHtml));
        }
        // subValueMethod also refills list_sub from the response, so this call must come before
        // the loop below, which reads list_sub; it returns an empty string when the property has
        // no values.
        if (subValueMethod(0) != null) {
            tv_proDes.setText(Html.fromHtml(subValueMethod(0)));
        }
        // Whenever any property has more than two values, tv_des1 gets the first value of property
        // 1; e.g. value counts [1, 3] set it, and counts [1, 1] leave it unchanged.
        for (int i = 0; i < list_sub.size(); i++) {
            if (list_sub.get(i).PropertyValues.size() > 2) {
                tv_des1.setText(Html.fromHtml(subValueMethod(1)));
            }
        }

    }

    /**
     * 取线路属性的值
     */
    private String subValueMethod(int position) {
        // Refills list_sub from bean.Data.LinePropertys on every call and returns the first value
        // of the property at position. For example, position 1 with two properties returns
        // property 1's first PropertyValue, while a position past the list or an empty value list
        // returns an empty string. It reads the bean field, not upDataUI's parameter; when called
        // from mHandler, both hold the same response.
        list_sub = new ArrayList<LinePropertysList>();
        String subStr = "";
        list_sub.clear();
        list_sub.addAll(bean.Data.LinePropertys);
        for (int i = 0; i < list_sub.size(); i++) {
            if (i == position && list_sub.get(i).PropertyValues.size() > 0) {
                subStr = list_sub.get(position).PropertyValues
                        .get(0).PropertyValue.CPPPValue_Value;
            }
        }
        return subStr;
    }
}
