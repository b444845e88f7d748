/*
 * Lets a signed-in user change their password in two SOAP calls. A tap on the confirm button first
 * runs local checks on the three inputs. If they pass, rb_old asks the server to verify the old
 * password on a background thread and the reply comes back to mHandler as what 1. Only when that
 * reply reports success does rb_change send the old and new passwords, with the reply coming back
 * as what 2. The progress dialog is shown before each thread starts and hidden when each reply
 * arrives.
 */
package com.tordetia.wmholidayapp;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tordetia.wmholidayapp.base.BaseActivity;
import com.tordetia.wmholidayapp.bean.ChangePwdResponse;
import com.tordetia.wmholidayapp.bean.ValidatePwdResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;
import com.tordetia.wmholidayapp.utils.SPUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 
 * 修改密码界面
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class ChangePwdActivity extends BaseActivity {

	@ViewInject(R.id.tv_loginName)
	private TextView tv_loginName;
	@ViewInject(R.id.edit_oldPwd)
	private EditText edit_oldPwd;
	@ViewInject(R.id.edit_newPwd)
	private EditText edit_newPwd;
	@ViewInject(R.id.edit_sureNewPwd)
	private EditText edit_sureNewPwd;

	// Last responses from each call, assigned only inside mHandler when a reply arrives.
	private ValidatePwdResponse bean_old;
	private ChangePwdResponse bean_change;

	@Override
	public void initData() {
		mySetContentView(R.layout.activity_change_pwd);
		setTitle("修改密码");
		setBg(R.color.person_orange);
		// The name shown is read through SPUtils under the key "tk", and is an empty string if
		// nothing is stored.
		tv_loginName.setText(SPUtils.getString(ct, "tk", ""));
	}

	/** 页面点击事件集合 **/
	@OnClick({ R.id.tv_sure })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// The checks run in order and only the first failing one shows a toast. Values are
			// trimmed, so "   " counts as empty. For example, new "abc123" with confirm "abc12"
			// stops at the mismatch check, before any length check.
			if (edit_oldPwd.getText().toString().trim().equals("")) {
				Toast.makeText(ct, "旧密码不能为空", Toast.LENGTH_LONG).show();
			} else if (edit_newPwd.getText().toString().trim().equals("")) {
				Toast.makeText(ct, "新密码不能为空", Toast.LENGTH_LONG).show();
			} else if (edit_sureNewPwd.getText().toString().trim().equals("")) {
				Toast.makeText(ct, "再次输入密码不能为空", Toast.LENGTH_LONG).show();
			} else if (!edit_newPwd.getText().toString().trim()
					.equals(edit_sureNewPwd.getText().toString().trim())) {
				Toast.makeText(ct, "两次密码不一致", Toast.LENGTH_LONG).show();
			} else if (edit_newPwd.getText().toString().trim().length()<6) {
				Toast.makeText(ct, "新密码长度不能小于六位", Toast.LENGTH_LONG).show();
			} else if (edit_sureNewPwd.getText().toString().trim().length()<6) {
				Toast.makeText(ct, "再次输入密码长度不能小于六位", Toast.LENGTH_LONG).show();
			} else {
				//判断旧密码是否正确
				CommonDialog.showProgressDialog(ct);
				// The dialog stays up until mHandler hides it on the reply.
				new Thread(rb_old).start();
			}
			break;
		}
	}
	/** 起线程，验证旧密码是否正确**/
	private Runnable rb_old=new Runnable() {
		
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://soap.example/", "ValidatePwd");
			rpc.addProperty("pid", SPUtils.getString(ct, "LoginID", ""));//登录ID
			rpc.addProperty("pwd", edit_oldPwd.getText().toString().trim());//旧密码 
			// Passing 1 as the last argument is what routes the reply to the validation branch of
			// mHandler.
			HttpJsonUtils.httpJson(ct, rpc, "https://soap.example//UserService.asmx?wsdl",
					"http://soap.example/ValidatePwd", mHandler, ValidatePwdResponse.class, 1);
			
		}
	};
	
	
	/** 起线程，修改新密码**/
	private Runnable rb_change=new Runnable() {
		
		@Override
		public void run() {
			SoapObject rpc = new SoapObject("http://soap.example/", "ChangePwd");
			rpc.addProperty("pid", SPUtils.getString(ct, "LoginID", ""));//登录ID
			// The change request sends the old password again along with the new one.
			rpc.addProperty("pwd", edit_oldPwd.getText().toString().trim());//旧密码 
			rpc.addProperty("pwd2",edit_newPwd.getText().toString().trim());//新密码
			// Passing 2 routes this reply to the change branch of mHandler.
			HttpJsonUtils.httpJson(ct, rpc, "https://soap.example//UserService.asmx?wsdl",
					"http://soap.example/ChangePwd", mHandler, ChangePwdResponse.class, 2);
			
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This runs for every message before branching. The success path of case 1 shows the
			// dialog again for the second call.
			CommonDialog.hideProgressDialog();
			switch (msg.what) {
			case 1://验证旧密码是否正确
				bean_old =(ValidatePwdResponse) msg.obj;
				// A null payload is treated as a network failure, and the return skips the rest.
				if (bean_old == null) {
					Toast.makeText(ct,
							getString(R.string.network_error), Toast.LENGTH_LONG).show();
					return;
				}

				if (bean_old.IsSucess) {
					//正确，修改新密码
					CommonDialog.showProgressDialog(ct);
					// The change call is started only after the server has accepted the old
					// password.
					new Thread(rb_change).start();
				} else {
					//错误，弹出错误提示
					Toast.makeText(ct,bean_old.Message, Toast.LENGTH_LONG).show();
				}
				break;
			case 2://修改新密码
				bean_change =(ChangePwdResponse) msg.obj;
				if (bean_change == null) {
					Toast.makeText(ct,
							getString(R.string.network_error), Toast.LENGTH_LONG).show();
					return;
				}

				if (bean_change.IsSucess) {
					Toast.makeText(ct,bean_change.Message, Toast.LENGTH_LONG).show();
					// The screen closes only on success. On failure it stays open so the user can
					// edit the fields and retry.
					finish();
				} else {
					Toast.makeText(ct,bean_change.Message, Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	
}
