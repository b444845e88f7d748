/*
 * Makes blocking SOAP 1.1 calls with .NET-style encoding and hands each outcome to a Handler as
 * one Message carrying the caller's what code. Both methods wrap the request in an envelope, call
 * the endpoint with the given SOAP action, read the response and post it. httpJson also maps the
 * response text to the given class with Gson. A failed call or parse posts a Message whose obj is
 * null.
 */
package com.tordetia.wmholidayapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class HttpJsonUtils {
	/**
	 * 解析json数据接口为实体类
	 */
	public static <T> void httpJson(Context ct, SoapObject rpc, String url,
			String sopa, Handler mHandler, Class<T> clss, int what) {
		try {
			Object result = null;
			HttpTransportSE ht = new HttpTransportSE(url);
			LogUtil.I("request---------" + url);
			ht.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			try {
				ht.call(sopa, envelope);

				result = envelope.getResponse();
				LogUtil.I("result---------" + result);
				Gson gson = new Gson();
				// Gson parses the response's text form, so a null response or malformed JSON
				// throws here and falls into the catch below, which posts null.
				result = gson.fromJson(result.toString(), clss);

			} catch (Exception e) {
				result = null;
				LogUtil.I(e.toString() + "----------");
			}
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = result;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	// 未解析，直接返回字符串
	public static void httpJsonToString(Context ct, SoapObject rpc, String url,
			String sopa, Handler mHandler, int what) {
		try {
			Object result = null;
			// The second argument is a 30000 ms timeout, whereas httpJson uses the transport's
			// default.
			HttpTransportSE ht = new HttpTransportSE(url, 30000);
			LogUtil.I("request---------" + url);
			ht.debug = true;
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(rpc);
			try {
				ht.call(sopa, envelope);
				// obj receives the response object itself, not a String, so receivers must call
				// toString on it.
				result = envelope.getResponse();
				LogUtil.I("result.toString()---------"
						+ result.toString());
			} catch (Exception e) {
				result = null;
				LogUtil.I(e.toString() + "----------");
			}
			Message msg = Message.obtain();
			msg.what = what; 
			msg.obj = result;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.getMessage();
		}
	}

}
