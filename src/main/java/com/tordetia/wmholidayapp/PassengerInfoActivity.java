/*
 * Shows the travellers and up to four uploaded images of one order, both fetched from SOAP
 * services on background threads. initData reads the order extras, sizes the image slots and
 * starts the two requests; their replies come back to mHandler, which fills the passenger grid
 * (case 1) or the image slots (case 2). The image slots live in imgList, paired by index with the
 * four ImageViews in list_add, and setImg redraws all of them from that shared list. Empty slots
 * open the inherited picker, and upload replies are handled by the handler that setImgMethon
 * installs.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.adapter.PassengerInfoAdapter;
import com.tordetia.wmholidayapp.base.BaseApplication;
import com.tordetia.wmholidayapp.base.UploadImgBaseActivity;
import com.tordetia.wmholidayapp.bean.CommentImgModel;
import com.tordetia.wmholidayapp.bean.GetOrderPassgerInfoResponse;
import com.tordetia.wmholidayapp.bean.LoadPasenagerImageResponse;
import com.tordetia.wmholidayapp.bean.UploadImgResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.DialogUtils;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.utils.UIhelper;
import com.tordetia.wmholidayapp.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 功能:订单中查看游客资料
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class PassengerInfoActivity extends UploadImgBaseActivity {
	
	private PassengerInfoAdapter adapter;
	private List<LoadPasenagerImageResponse.LoadPasenagerImageList> list_loadImg;
	
	private GetOrderPassgerInfoResponse bean_passenger;
	public List<GetOrderPassgerInfoResponse.GetOrderPassgerInfoList> list_passenger;
	
	private LoadPasenagerImageResponse bean_loadImg;
	
	// Holds the most recently created instance, set in initData.
	public static PassengerInfoActivity mActivity = null;  

	public int OrderID;
	public int CombproID;
	public int PersonNum;
	
	@ViewInject(R.id.tv_noData)
	private TextView tv_noData;
	@ViewInject(R.id.grid_tour)private MyGridView grid_tour;
	@ViewInject(R.id.rel_img1)private RelativeLayout rel_img1;
	@ViewInject(R.id.rel_img2)private RelativeLayout rel_img2;
	@ViewInject(R.id.rel_img3)private RelativeLayout rel_img3;
	@ViewInject(R.id.rel_img4)private RelativeLayout rel_img4;
	@ViewInject(R.id.add_img_1)private ImageView add_img_1;
	@ViewInject(R.id.add_img_2)private ImageView add_img_2;
	@ViewInject(R.id.add_img_3)private ImageView add_img_3;
	@ViewInject(R.id.add_img_4)private ImageView add_img_4;
	private int screenWidth;
	private List<ImageView> list_add = new ArrayList<ImageView>();
	
	private List<CommentImgModel> imgList = new ArrayList<CommentImgModel>();
	@Override
	public void initData() {
		mySetContentView(R.layout.activity_passenger_info);
		setTitle("旅客资料");
		setBg(R.color.person_orange);
		mActivity = this;
		// Missing extras read as 0, so a PersonNum of 0 matches an empty list and blocks adding.
		OrderID = getIntent().getIntExtra("OrderID", 0);
		CombproID = getIntent().getIntExtra("CombproID", 0);
		PersonNum = getIntent().getIntExtra("PersonNum", 0);

		// Slot sizing runs before the requests so the containers are square before any image
		// arrives.
		initImgUI();

		// The two requests run in parallel, and either reply may arrive first.
		new Thread(rb_passager).start();
		new Thread(rb_loadImg).start();
	}
	// Both branches read list_passenger, which is assigned only once a passenger reply succeeds;
	// until then a tap only says the travellers are not loaded.
	@OnClick({R.id.tv_addPeople,R.id.tv_addition})
	public void onClick(View v) {
		if(list_passenger==null){
			Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
			return;
		}
		switch (v.getId()) {
		case R.id.tv_addition://更多资料
			if(list_passenger.size()==0){
				Toast.makeText(ct, "请先添加旅客", Toast.LENGTH_LONG).show();
				return;
			}
			Intent it = new Intent();
			it.putExtra("CombproID", CombproID);
			LogUtil.E("BusiCombproID1111**" + CombproID);
			it.putExtra("OrderID", OrderID);
			it.setClass(ct, PassengerAdditionalActivity.class);
			startActivity(it);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
			break;
		case R.id.tv_addPeople://添加游客
			// Adding is blocked once the loaded count equals the PersonNum extra.
			if(PersonNum==list_passenger.size()){
				Toast.makeText(ct, "旅客人数已满", Toast.LENGTH_LONG).show();
				return;
			}
			DialogUtils.showChangePassengerDialog(ct, "添加旅客资料", "", 1, 1, 1, "", 0);
			break;
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// The flag is cleared before reloading, so one "yes" triggers exactly one image refresh.
		if(SPUtils.getString(ct,"isRefrshImg", "").equals("yes")){
			SPUtils.saveString(ct, "isRefrshImg", "");
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_loadImg).start();
		}
	}
	private Handler mHandler = new Handler() {  
        public void handleMessage(Message msg) {
            // msg.what tells the replies apart: 1 is the passenger list and 2 is the image list.
            switch (msg.what) {
            case 1:
            	bean_passenger = (GetOrderPassgerInfoResponse) msg.obj;
				// The progress dialog is hidden only for a non-null reply, so it stays up while a
				// null reply is retried.
				if(bean_passenger!=null){
					CommonDialog.hideProgressDialog();
					if(bean_passenger.IsSucess){
						upDateUI();
					}else{
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}else{
					// The counter is not reset, so with httpLoadNum running 0 to 3 there are at
					// most four retries over the activity's life before the error toast.
					if (httpLoadNum <= 3) {
						httpLoadNum++;
						LogUtil.E("httpLoadNum***" + httpLoadNum);
						new Thread(rb_passager).start();
					} else {
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
				}
            	break;
            case 2:
            	CommonDialog.hideProgressDialog();
            	bean_loadImg = (LoadPasenagerImageResponse) msg.obj;
				if(bean_loadImg!=null){
					if(bean_loadImg.IsSucess){
						upLoadImgMethon();
					}else{
						Toast.makeText(ct, "获取数据异常", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
				}
            	break;
            }
        }  
    };
	// This counts the passenger-list retries that follow null replies.
	private int httpLoadNum = 0;
	public Runnable rb_passager = new Runnable() {
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://api.travel.example/",
                    "GetOrderPassgerInfo");
			rpc.addProperty("OrderID", OrderID);
			LogUtil.E("OrderID***" + OrderID);
			// The final 1 is the what value that mHandler's first case reads.
			HttpJsonUtils.httpJson(ct, rpc,
					"https://api.travel.example//CusOrderService.asmx?wsdl",
					"http://api.travel.example/GetOrderPassgerInfo",
					mHandler, GetOrderPassgerInfoResponse.class, 1);
		}
	};
	public Runnable rb_loadImg = new Runnable() {
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://api.travel.example/",
                    "LoadPasenagerImage");
			rpc.addProperty("orderid", OrderID);
			LogUtil.E("orderid****" + OrderID);
			// The final 2 routes the reply to mHandler's second case.
			HttpJsonUtils.httpJson(ct, rpc,
					"https://api.travel.example//MemberService.asmx?wsdl",
					"http://api.travel.example/LoadPasenagerImage",
					mHandler, LoadPasenagerImageResponse.class, 2);
		}
	};
	
	private void initImgUI() {
		screenWidth = UIhelper.getScreenWidth(this);
		RelativeLayout[] layouts = {rel_img1,rel_img2,rel_img3,rel_img4};
		for (int i = 0; i < layouts.length; i++) {
			ViewGroup.LayoutParams para = layouts[i].getLayoutParams();
			// Each container is a square one fifth of the screen width, for example 216 by 216 px
			// on a 1080 px wide screen.
			para.height = screenWidth/5;
			para.width = screenWidth/5;
			layouts[i].setLayoutParams(para);
		}
	}
	// Fills the slots from the server images in order, each into the first empty slot. With five
	// server images, slots 0 to 3 take the first four, and the fifth finds no empty slot and is
	// skipped.
	private void upLoadImgMethon(){
		// Resets all four slots to empty first, so the server list fully replaces what was shown.
		setImgMethon();
		list_loadImg = new ArrayList<LoadPasenagerImageResponse.LoadPasenagerImageList>();
		list_loadImg.clear();
		list_loadImg.addAll(bean_loadImg.Data);
		for(int j=0;j<list_loadImg.size();j++){//外循环取出网络图片
			for(int i=0;i<4;i++){
				if(!imgList.get(i).isHaveImg){//内循环显示全部
					imgList.get(i).imgId = list_loadImg.get(j).CusOPMaterial_ID+"";
					imgList.get(i).imgpath = list_loadImg.get(j).CusOPMaterial_Url;
					imgList.get(i).isHaveImg = true;
					// Redraws every slot after each fill, so tap listeners see the current
					// imgList.
					setImg();
					break;
				}
			}
		}
	}
	private void setImgMethon(){
		list_add.add(add_img_1);
		list_add.add(add_img_2);
		list_add.add(add_img_3);
		list_add.add(add_img_4);
		//先设置号四个图片内容都为空图片
		imgList.clear();
		for(int i=0;i<4;i++){
			imgList.add(new CommentImgModel());
		}
		setImg();
		// This replaces the inherited handler field. A reply with what 1 is read as an
		// UploadImgResponse whose Message is stored as the image id and whose Data is stored as
		// the path.
		handler = new Handler(){  
	        public void handleMessage(Message msg) {   
	            switch (msg.what) {  
	            case 1:
	            	LogUtil.E("11111111---------------");
	            	CommonDialog.hideProgressDialog();
	            	bean_uploadImg = (UploadImgResponse) msg.obj;
	            	if(bean_uploadImg!=null){
	            		LogUtil.E("22222222---------------");
	            		for(int i=0;i<4;i++){
	            			// Puts the upload into the first empty slot and returns, so the toast
	            			// below is reached only when no slot was empty.
	            			if(!imgList.get(i).isHaveImg){
	            				imgList.get(i).imgId = bean_uploadImg.Message;
	            				imgList.get(i).imgpath = bean_uploadImg.Data;
	            				imgList.get(i).isHaveImg = true;
	            				setImg();
	            				return;
	            			}
	            		}
	            		Toast.makeText(ct, "上传成功", Toast.LENGTH_LONG).show();
	            	}else{
	            		Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
	            		LogUtil.E("33333333333---------------");
	            	}
	            	break;  
	            }
	        }  
	    };
	}
	private void upDateUI() {
		// A new list on each success, so list_passenger stays null until the first passenger reply
		// succeeds.
		list_passenger = new ArrayList<GetOrderPassgerInfoResponse.GetOrderPassgerInfoList>();
		list_passenger.clear();
		list_passenger.addAll(bean_passenger.Data);
		// On an empty result the grid keeps whatever adapter it had and only the no-data text is
		// shown.
		if(list_passenger.size()==0){
			tv_noData.setVisibility(View.VISIBLE);
		}else{
			tv_noData.setVisibility(View.GONE);
			adapter = new PassengerInfoAdapter(ct,list_passenger);
			grid_tour.setAdapter(adapter);
		}
	}
	public void setImg() {
		for (int i = 0; i < imgList.size(); i++) {
			//如果有图片
			if (imgList.get(i).isHaveImg) {
				// Backslashes in the stored path become forward slashes before it is appended to
				// the host, so "a\\b.jpg" loads as "a/b.jpg".
				BaseApplication.bitmapUtils.display(list_add.get(i),"http://api.travel.example/" + imgList.get(i).imgpath.replaceAll("\\\\", "/"));
				// This is the 1-based page the viewer opens at.
				final int position = i + 1;
				list_add.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String pathimg = "";
						String imgId = "";
						// Collects the path and id of every filled slot as ",p1,p2", and the
						// leading comma is dropped by substring(1) before splitting into arrays.
						for (int j = 0; j < imgList.size(); j++) {
							if (imgList.get(j).imgpath != null) {
								pathimg += "," + imgList.get(j).imgpath;
								imgId += "," + imgList.get(j).imgId;
							}
						}
						Intent it = new Intent();
						it.setClass(ct, ShowPictureActivity.class);
						it.putExtra("only", 0);
						it.putExtra("Page",position);
						it.putExtra("ImgIDs", imgId.substring(1,imgId.length()).split(","));
						it.putExtra("TempImgUrl", pathimg.substring(1,pathimg.length()).split(","));
						ct.startActivity(it);
						
					}
				});
			} else {
				//没有图片就显示+
				list_add.get(i).setImageResource(R.drawable.icon_tour_add_img);
				list_add.get(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty slot opens the inherited image picker.
						ShowPickDialog(ct);
					}
				});
			}
		}
	}
}
