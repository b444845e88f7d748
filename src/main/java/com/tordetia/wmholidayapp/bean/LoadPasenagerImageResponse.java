/*
 * Lists a passenger's uploaded materials, each an int ID with a URL.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class LoadPasenagerImageResponse {
	public List<LoadPasenagerImageList> Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class LoadPasenagerImageList {
		public int CusOPMaterial_ID;
		public String CusOPMaterial_Url;
	}
}
