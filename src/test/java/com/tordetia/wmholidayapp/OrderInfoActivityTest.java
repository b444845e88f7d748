package com.tordetia.wmholidayapp;

import static com.tordetia.wmholidayapp.MainActivityTest.next;
import static com.tordetia.wmholidayapp.MainActivityTest.signIn;
import static com.tordetia.wmholidayapp.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.tordetia.wmholidayapp.bean.GetCombProRemainNumResponse;
import com.tordetia.wmholidayapp.bean.GetComboProductInfoResponse;
import com.tordetia.wmholidayapp.bean.GetDetailOrderSaleNumListResponse;
import com.tordetia.wmholidayapp.bean.GetDiscountProductResponse;
import com.tordetia.wmholidayapp.bean.GetFreadomTripProductInfoResponse;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;

import java.io.Serializable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bookings are made by zhaoliu (an account only these tests use), on departures other tests do not count. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoActivityTest {

	@Before
	public void setUp() {
		Backend.start();
		signIn("zhaoliu", 104, "赵六", "1236");
	}

	/** The reply of a back-end call, read as the app reads it. */
	static <T> T reply(String service, String method, Class<T> cls, Object... kv) {
		SoapObject rpc = new SoapObject("http://service.example/", method);
		for (int i = 0; i < kv.length; i += 2)
			rpc.addProperty((String) kv[i], kv[i + 1]);
		Object[] got = new Object[1];
		HttpJsonUtils.httpJson(null, rpc, "http://service.example//" + service + ".asmx?wsdl", "http://service.example/" + method,
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(Message m) {
						got[0] = m.obj;
					}
				}, cls, 1);
		shadowOf(Looper.getMainLooper()).idle();
		return cls.cast(got[0]);
	}

	static int seats(String method, int combo) {
		return reply("CusOrderService", method, GetCombProRemainNumResponse.class, "cid", combo).Data;
	}

	/** OrderInfoActivity as GroupDateActivity opens it: the chosen departure of GetComboProductInfo. */
	static OrderInfoActivity groupTour(int type, int city, int combo, int diamonNum) {
		Intent it = new Intent();
		for (Serializable m : reply("ProductService", "GetComboProductInfo", GetComboProductInfoResponse.class, "servicetypeid", type,
				"startcityid", city).Data)
			if (((com.tordetia.wmholidayapp.bean.GetComboProductInfoList) m).BusiCombPro_ID == combo)
				it.putExtra("Models", m);
		it.putExtra("titleName", "线路" + combo);
		it.putExtra("diamonNum", diamonNum);
		return open(it);
	}

	static OrderInfoActivity open(Intent it) {
		it.setClass(org.robolectric.RuntimeEnvironment.getApplication(), OrderInfoActivity.class);
		OrderInfoActivity a = Robolectric.buildActivity(OrderInfoActivity.class, it).setup().get();
		Backend.waitFor(() -> OrderInfoActivity.list_foreign != null && grid(a).getChildCount() == OrderInfoActivity.list_sub.size());
		return a;
	}

	static GridView grid(OrderInfoActivity a) {
		return (GridView) a.findViewById(R.id.mGridView);
	}

	/** Taps a "+" (of the people or of a row) and waits for its seat check. */
	static void add(OrderInfoActivity a, View plus, int id, String count) {
		plus.performClick();
		Backend.waitFor(() -> text(a, id).equals(count));
	}

	static void row(OrderInfoActivity a, int i, int button) {
		grid(a).getChildAt(i).findViewById(button).performClick();
	}

	@Test
	public void groupTourAddsPeopleAndExtrasThenPaysNow() {
		OrderInfoActivity a = groupTour(2, 3, 1502, 4);
		int before = seats("GetCombProRemainNum", 1502);
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "1");
		add(a, a.findViewById(R.id.btn_adultAdd), R.id.tv_adultNum, "2");
		add(a, a.findViewById(R.id.btn_childAdd), R.id.tv_childNum, "1");
		Backend.waitFor(() -> grid(a).getChildCount() == 3);
		assertEquals("儿童占床附加费", text(grid(a).getChildAt(2), R.id.tv_title));
		assertEquals("15697", text(a, R.id.tv_totlePrice));
		assertEquals("6000", text(a, R.id.tv_depositPrice));
		row(a, 1, R.id.btn_Add);
		assertEquals("成人单房差5晚", text(grid(a).getChildAt(0), R.id.tv_title));
		assertEquals("15947", text(a, R.id.tv_totlePrice));
		a.findViewById(R.id.tv_toPay).performClick();
		Backend.waitFor(() -> a.isFinishing());
		assertEquals("订单创建成功!", ShadowToast.getTextOfLatestToast());
		Intent it = next(a, OrderPayActivity.class);
		assertEquals(1502, it.getIntExtra("CombproID", 0));
		assertEquals(before - 3, seats("GetCombProRemainNum", 1502));
		GetDetailOrderSaleNumListResponse d = reply("CusOrderService", "GetDetailOrderSaleNumList", GetDetailOrderSaleNumListResponse.class,
				"OrderID", it.getIntExtra("OrderId", 0));
		assertEquals("15947", d.Data.TotalAmount);
	}
}
