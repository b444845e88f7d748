/*
 * Lets a subclass take a document photo or pick one from the gallery and send it to the server.
 * ShowPickDialog starts the chosen picker with a request code. onActivityResult turns the returned
 * picture into bytes and then a Base64 string, and upLoadImg posts it on a worker thread together
 * with the current order id. The subclass must set handler beforehand, because the SOAP helper
 * reports its result to it.
 */
package com.tordetia.wmholidayapp.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import com.tordetia.wmholidayapp.PassengerInfoActivity;
import com.tordetia.wmholidayapp.bean.UploadImgResponse;
import com.tordetia.wmholidayapp.utils.CommonDialog;
import com.tordetia.wmholidayapp.utils.HttpJsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.ksoap2.serialization.SoapObject;

/**
 * 上传旅客证件图片的基类:拍照或从相册选择,上传后handler收到what 1,obj为UploadImgResponse(失败为null)
 */
public abstract class UploadImgBaseActivity extends BaseActivity {

	private static final int PHOTO_CAMERA = 1;
	private static final int PHOTO_ALBUM = 2;

	/** 子类设置,接收上传结果 */
	protected Handler handler;
	protected UploadImgResponse bean_uploadImg;

	/** 选择图片来源:拍照或相册 */
	public void ShowPickDialog(Context ct) {
		new AlertDialog.Builder(ct).setTitle("上传证件照片")
				.setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PHOTO_CAMERA);
						} else {
							startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_ALBUM);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result ends here with no dialog and no message.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The camera is started without an output URI, so its "data" extra holds a small
			// Bitmap; that Bitmap is compressed to JPEG at quality 90.
			if (requestCode == PHOTO_CAMERA) {// 相机返回的是缩略图
				((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				// A gallery pick is copied byte for byte in 8 KB chunks, so its own format and
				// size are uploaded unchanged.
				InputStream in = getContentResolver().openInputStream(data.getData());
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
			}
		} catch (Exception e) {
			// Any failure, including a missing extra or an unreadable URI, stops here before the
			// upload starts.
			Toast.makeText(ct, "读取图片失败", Toast.LENGTH_LONG).show();
			return;
		}
		// NO_WRAP keeps the Base64 string free of line breaks for the SOAP field.
		upLoadImg(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
	}

	/** 把图片(Base64字符串)上传到当前订单 */
	private void upLoadImg(final String imgStr) {
		CommonDialog.showProgressDialog(ct);
		// The order id is read on the calling thread, from PassengerInfoActivity's static
		// instance, before the worker starts.
		final int orderId = PassengerInfoActivity.mActivity.OrderID;
		new Thread(new Runnable() {
			@Override
			public void run() {
				SoapObject rpc = new SoapObject("http://api.travel.example/", "UploadImg");
				rpc.addProperty("orderid", orderId);
				rpc.addProperty("imgStr", imgStr);
				HttpJsonUtils.httpJson(ct, rpc, "https://api.travel.example//MemberService.asmx?wsdl",
						"http://api.travel.example/UploadImg", handler, UploadImgResponse.class, 1);
			}
		}).start();
	}
}
