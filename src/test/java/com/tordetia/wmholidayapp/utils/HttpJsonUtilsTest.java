/*
 * Calls HttpJsonUtils.httpJson against the fake back end the way the login screen does, and checks
 * the parsed CheckAccountResponse. It covers the account fields for a right password and the
 * message for a wrong one. It also covers lookups by access password and by QQ open ID, and a null
 * result for an unknown method or service. login builds the SOAP request, runs the call on its own
 * thread and waits for a main-looper handler to copy the reply.
 */
package com.tordetia.wmholidayapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tordetia.wmholidayapp.Backend;
import com.tordetia.wmholidayapp.bean.CheckAccountResponse;

@RunWith(RobolectricTestRunner.class)
public class HttpJsonUtilsTest {
	/**
	 * Written by the handler and polled by the test. It must be reset to null between calls in one
	 * test, because waitFor returns as soon as it is non-null.
	 */
	private Message reply;

	@Before
	public void setUp() {
		Backend.start();
	}

	/** Calls httpJson on a worker thread as LoginActivity does, and returns what the handler got. */
	private Object login(String method, String service, String... props) {
		// props alternate names and values, so an odd count would read past the array's end.
		SoapObject rpc = new SoapObject("http://api.example/", method);
		for (int i = 0; i < props.length; i += 2)
			rpc.addProperty(props[i], props[i + 1]);
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, because Android recycles the original once
				// handleMessage returns.
				reply = Message.obtain(msg);
			}
		};
		// The service name goes into the WSDL URL and the method into the SOAP action; the final 1
		// is expected back as the reply's what.
		new Thread(() -> HttpJsonUtils.httpJson(null, rpc, "http://api.example//" + service + ".asmx?wsdl",
				"http://api.example/" + method, h, CheckAccountResponse.class, 1)).start();
		Backend.waitFor(() -> reply != null);
		assertEquals(1, reply.what);
		return reply.obj;
	}

	@Test
	public void checkAccountRightPassword() {
		CheckAccountResponse r = (CheckAccountResponse) login("CheckAccount", "UserService", "LoginName", "zhangsan", "Password", "123456");
		assertTrue(r.IsSucess);
		assertEquals("zhangsan", r.Data.LoginName);
		assertEquals(101, r.Data.LoginID);
		assertEquals(201, r.Data.CusACInfo_ID);
		assertEquals(301, r.Data.CusACCPInfo_ID);
		assertEquals("张三", r.Data.CusACCPInfo_Name);
		// PowerItems comes back as a list of integers in the stored order.
		assertEquals(Arrays.asList(1, 3, 6), r.Data.PowerItems);
	}

	@Test
	public void checkAccountWrongPassword() {
		CheckAccountResponse r = (CheckAccountResponse) login("CheckAccount", "UserService", "LoginName", "zhangsan", "Password", "x");
		assertFalse(r.IsSucess);
		assertEquals("用户名或密码错误", r.Message);
	}

	@Test
	public void peerLoginFindsAccessPassword() {
		CheckAccountResponse r = (CheckAccountResponse) login("PeerLogin", "UserService", "Password", "dz6666");
		assertTrue(r.IsSucess);
		assertEquals("lisi", r.Data.LoginName);
	}

	@Test
	public void qqQuickLoginFindsBoundAccount() {
		CheckAccountResponse r = (CheckAccountResponse) login("QQQuickLogin", "UserService", "openID", "QQ10001");
		assertTrue(r.IsSucess);
		assertEquals("zhangsan", r.Data.LoginName);
	}

	@Test
	public void unansweredCallGivesNull() {
		assertNull(login("NoSuchMethod", "UserService"));
		// Cleared so the second wait does not return at once on the first reply.
		reply = null;
		assertNull(login("CheckAccount", "NoSuchService", "LoginName", "zhangsan", "Password", "123456"));
	}
}
