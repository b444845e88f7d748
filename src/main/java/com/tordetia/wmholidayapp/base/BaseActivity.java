/*
 * Gives every titled screen a shared frame. onCreate stores the context and calls the subclass's
 * initData, which should call mySetContentView. That call places the screen's layout inside
 * activity_base under the title bar, and it must run before setTitle, setBg or the back button are
 * used.
 */
package com.tordetia.wmholidayapp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.tordetia.wmholidayapp.R;
import com.tordetia.wmholidayapp.view.SingleLayoutListView;

/**
 * 所有带标题栏界面的基类:onCreate里调用initData(),界面用mySetContentView()放到标题栏下面
 */
public abstract class BaseActivity extends Activity {

	protected Context ct;
	/** 标题栏(activity_base里include的item_action_bar) */
	protected View in_action_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ct is set before initData so subclasses can already use it there.
		ct = this;
		initData();
	}

	/** 子类在这里设置界面并加载数据 */
	public abstract void initData();

	/** 把界面布局放到标题栏下面(ll_base),再注入@ViewInject和@OnClick */
	public void mySetContentView(int layoutResId) {
		// setBg depends on this call having run, because in_action_bar stays null until it does.
		setContentView(R.layout.activity_base);
		in_action_bar = findViewById(R.id.in_action_bar);
		View.inflate(this, layoutResId, (ViewGroup) findViewById(R.id.ll_base));
		// Injection runs after the inflate so the annotated fields can find views from the
		// subclass layout.
		ViewUtils.inject(this);
	}

	/** 设置标题栏文字 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	/** 设置标题栏背景颜色 */
	public void setBg(int colorResId) {
		in_action_bar.setBackgroundColor(getResources().getColor(colorResId));
	}

	/** 标题栏返回键(布局里android:onClick="backClick") */
	public void backClick(View v) {
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	/**
	 * 分页列表加载后判断是否还能加载更多:已加载sumSize条,共totalCount条,每页pageSize条。
	 * 已加载的条数少于总数且最后一页是满页时才还有下一页。调用处的noDataView都是null。
	 */
	public void judeIsLoad(Context ct, SingleLayoutListView listView, View noDataView, int listSize,
			int totalCount, int sumSize, int pageSize) {
		// Example with pageSize 10 and totalCount 35: after 20 rows, 20 % 10 is 0, so more can
		// load; after 25 rows the last page was short and loading stops. A pageSize of 0 throws.
		listView.setCanLoadMore(sumSize < totalCount && sumSize % pageSize == 0);
	}
}
