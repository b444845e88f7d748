/*
 * Shows one or more images full screen in a swipeable pager, with a page counter and a caption for
 * each image, and can delete the image on screen through a SOAP call. onCreate reads the Intent
 * extras into adlist, then initHeadView wires the pager, makeAdvsview builds one view per page,
 * and updateHeadview refreshes the adapter and jumps to the starting page. With two or more
 * images, the pages are padded with a copy of the last image in front and a copy of the first
 * image at the end. When a copy is selected, a short delay thread posts a jump to the matching
 * real page, so swiping wraps around. ChoiseImgID follows the image on screen and is read by
 * rb_delImg on a background thread, whose result comes back to mHandler.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordetia.wmholidayapp.adapter.AdvAdapter;
import com.tordetia.wmholidayapp.base.BaseApplication;
import com.tordetia.wmholidayapp.bean.DeletePasenagerImage;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.LogUtil;
import com.tordetia.wmholidayapp.utils.SPUtils;
import com.tordetia.wmholidayapp.view.AdvViewPager;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "HandlerLeak", "ShowToast" })
public class ShowPictureActivity extends Activity {

	private String DesStr;		// 底部文字
	private String DesStrArray[];
	// ID of the image on screen and the value rb_delImg sends; it stays "" until a page is
	// selected or updateHeadview fills it for a single image.
	private String ChoiseImgID = "";
	// Used directly as a pager index, and that index counts the leading copy, so with several
	// images Page = 1 shows the first one.
	private int Page;	// 第几张
	private String ImageUrl;
	// Raw pager position, padding pages included, so it can differ from the number shown in
	// this_page.
	public static int currentPage =0;	// 当前是第几页
	// Parallel to TempImgUrl; it is read only when only != 1 supplied it.
	private String ImgIDs[];			// 图片的ID
	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_picture);
		ct =this;
		
		this_page =(TextView) findViewById(R.id.this_page);
		total_page =(TextView) findViewById(R.id.total_page);
		DesTv =(TextView) findViewById(R.id.tv_des);
		bottomPageLay = (RelativeLayout) findViewById(R.id.bottomPageLay);
		
		DesStr =getIntent().getStringExtra("DesStr");
		Page = getIntent().getIntExtra("Page", 0);
		// 1 means single-image mode using ImageUrl; any other value takes the TempImgUrl and
		// ImgIDs arrays, which must then be present.
		only=getIntent().getIntExtra("only", 0);
		ImageUrl= getIntent().getStringExtra("ImageUrl");
		DesStrArray= getIntent().getStringArrayExtra("DesStrArray");
		if(only !=1){
			TempImgUrl = getIntent().getStringArrayExtra("TempImgUrl");	
			ImgIDs =getIntent().getStringArrayExtra("ImgIDs");	
			for (int i = 0; i < TempImgUrl.length; i++) {
				adlist.add(TempImgUrl[i]);			
			}
			bottomPageLay.setVisibility(LinearLayout.VISIBLE);
			bottomPageLay.setBackgroundColor(getResources().getColor(R.color.black));
			// Alpha 150 of 255 makes the black page bar translucent over the image.
			bottomPageLay.getBackground().setAlpha(150);
		}else{
			adlist.add(ImageUrl);
			bottomPageLay.setVisibility(LinearLayout.GONE);
		}
		
		// Order matters: initHeadView finds vpAdv and reads the adlist size, makeAdvsview needs
		// vpAdv, and updateHeadview needs the finished advs.
		initHeadView();	// 显示头部广告
		makeAdvsview();		
		updateHeadview();
	}
	private Context ct;
	private TextView DesTv,this_page,total_page;		// 描述信息
	private List<View> advs = new ArrayList<View>();
	private List<String> adlist = new ArrayList<String>();	
	private String TempImgUrl[];		// 图片集
	private      AdvAdapter advadapter ;
	private static AdvViewPager vpAdv = null; // 头部 滑动的ViewPager
	private Thread vpAdvAutoChangeThread;		//广告滚动的线程
	private LinearLayout ll_desTv;
	private int only=0;
	private RelativeLayout bottomPageLay;
	// 显示头部滚动图，一个广告时不滚动,多个广告时滚动。
		private void initHeadView() {						
			/*************************头部广告轮播处理***************************/
			vpAdv = (AdvViewPager) findViewById(R.id.vpAdv);
			// The adapter shares the advs list that makeAdvsview fills afterwards, so
			// updateHeadview must call notifyDataSetChanged.
			advadapter =  new AdvAdapter(advs);	
			vpAdv.setAdapter(advadapter);
			vpAdv.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {	
				@Override
				public void onPageSelected(int position) {
					currentPage = position;
					int tempCurrentPage = position;					
					// 判断是否是需要滚动的
					if (adlist.size() >= 2){
						if (position == 0) {
							tempCurrentPage = adlist.size() - 1;
							doAutoChangeAds(adlist.size(), 330);
						} else if (position == advs.size() - 1) {
							tempCurrentPage = 0;
							doAutoChangeAds(1, 330);
						} else {
							tempCurrentPage = position - 1;
						}
					}
					// 显示当前页码
					for (int i = 0; i < adlist.size(); i++) {
						this_page.setText(String.valueOf(tempCurrentPage+1));
					}					
					// DesStrArray and ImgIDs are indexed by the real image index, so each needs at
					// least adlist.size() entries.
					if(DesStrArray !=null){
						DesTv.setText(DesStrArray[tempCurrentPage]);	
					}					
					ChoiseImgID =ImgIDs[tempCurrentPage];
					LogUtil.E("ChoiseImgID11***"+ChoiseImgID);
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}
				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});
			// Measures how far in pixels the finger moved between down and up; returning false
			// leaves the gesture to the pager and the image click listener.
			vpAdv.setOnTouchListener(new View.OnTouchListener() {
	            float startX = 0;
	            float startY = 0;
	            float endX = 0;
	            float endY = 0;
	            double move = 0;

	            @Override
	            public boolean onTouch(View v, MotionEvent ev) {
	                switch (ev.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                    startX = ev.getX();
	                    startY = ev.getY();
	                    break;
	                case MotionEvent.ACTION_MOVE:                   
	                    break;
	                case MotionEvent.ACTION_UP:
	                    endX = ev.getX();
	                    endY = ev.getY();
	                    move = Math.sqrt((endX - startX) * (endX - startX) + (endY - startY) * (endY - startY));
	                    if (move < 10 && adlist == null) {
	                        return true;
	                    }
	                }

	                return false;
	            }
	        });
			// Shows the real image count, not the padded page count.
			total_page.setText(String.valueOf(adlist.size()));
		}
		
		private void updateHeadview() {			
			advadapter.notifyDataSetChanged();
			// A single page fires no selection event, so the first ID is set here.
			if(advs.size()==1 && ImgIDs != null){
				ChoiseImgID =ImgIDs[0];
				LogUtil.E("ChoiseImgID000***"+ChoiseImgID);
			}
			if (advs.size() >= 2){
				vpAdv.setCurrentItem(Page);				
			}
		}
		// 添加多个广告
		private void makeAdvsview() {
			// Builds n views for one image and n + 2 for more (for example 3 images give 5 pages),
			// matching the index mapping in onPageSelected.
			int n = adlist.size();
			if (n != 0) {
				vpAdv.setVisibility(View.VISIBLE);
				advs.clear();
				if (n >= 2){
					addViewToAds(n - 1);
				}
				for (int i = 0; i < n; i++) {
					addViewToAds(i);					
				}
				if (n >= 2){
					addViewToAds(0);
				}
			} else {
				vpAdv.setVisibility(View.GONE);
			}
		}
		// 添加单个广告
				private void addViewToAds(final int position) {
					/***************************头部广告描述********************************/
					View view = LayoutInflater.from(ct).inflate(R.layout.adv_head, null);
					ViewHolder viewHolder = new ViewHolder();
					viewHolder.imageViewAD = (ImageView) view.findViewById(R.id.imageViewAD);
					viewHolder.imageViewAD.setScaleType(ImageView.ScaleType.CENTER_CROP);			
					try {
						// Backslashes in the stored path become forward slashes before the path is
						// appended to the base URL.
						BaseApplication.bitmapUtils.display(viewHolder.imageViewAD, 
									"http://service.example/"+adlist.get(position).replaceAll("\\\\","/"));
								
		                } catch (OutOfMemoryError e) {
		            	  // After an out-of-memory error the view is still added, so page
		            	  // positions stay aligned with adlist.
		            	  System.gc();
		                }
					advs.add(view);

					viewHolder.imageViewAD.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {					
								finish();
						}
					});
				}				
		public class ViewHolder {
			public ImageView imageViewAD;			
		}
		// 多个广告执行动画的方法
		private void doAutoChangeAds(final int what, final int sleepTime) {
			if (vpAdvAutoChangeThread != null) {
				vpAdvAutoChangeThread.interrupt();
				vpAdvAutoChangeThread = null;
			}
			vpAdvAutoChangeThread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(sleepTime);
						doAutoChangeAdsHandler.sendEmptyMessage(what);
					} catch (InterruptedException e) {}
				}
			};
			vpAdvAutoChangeThread.start();
		}
		
		// Jumps without animation, so the swap from a padding copy to the real page does not show.
		Handler doAutoChangeAdsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				vpAdv.setCurrentItem(msg.what,false);
			}
		};
		Handler doAutoAdsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				vpAdv.setCurrentItem(msg.what,true);
			}
		};
		
		// 返回
		public void backClick(View v){
			finish();
		}
		//删除图片
		public void delClick(View v){
			// The dialog is hidden in mHandler once the delete reply arrives as message 1.
			CommonDialog.showProgressDialog(ct);
			new Thread(rb_delImg).start();
		}
		private Handler mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {	
				switch (msg.what) {
				// 1 matches the last argument rb_delImg passes to httpJson.
				case 1:
					CommonDialog.hideProgressDialog();
					DeletePasenagerImage bean = (DeletePasenagerImage) msg.obj;
					if(bean!=null) {
						if (bean.IsSucess) {
							Toast.makeText(ct, "删除成功！", Toast.LENGTH_LONG).show();	
							// Stores isRefrshImg = yes before closing after a successful delete.
							SPUtils.saveString(ct, "isRefrshImg", "yes");
							finish();
						} else {
							Toast.makeText(ct, "删除失败！", Toast.LENGTH_LONG).show();		
						}				
					} else {
						// A null result bean is reported as a network error.
						Toast.makeText(ct, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
			};
		};
		
		public Runnable rb_delImg = new Runnable() {
			@Override
			public void run() {
				// ChoiseImgID is read when the thread runs, so it is the image on screen when
				// delete was tapped.
				SoapObject request = new SoapObject("http://service.example/","DeletePasenagerImage" );				
				request.addProperty("imgID",ChoiseImgID);
				LogUtil.E("imgID****"+ChoiseImgID);
				HttpJsonUtils.httpJson(ct, request, "https://service.example//MemberService.asmx?wsdl",
						"http://service.example/DeletePasenagerImage", mHandler,
						DeletePasenagerImage.class,1);
			}
		};
}
