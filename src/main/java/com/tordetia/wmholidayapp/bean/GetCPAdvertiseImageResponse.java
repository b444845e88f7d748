/*
 * Data is a list of items that each carry only a URL string; the list is null until assigned.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetCPAdvertiseImageResponse {
	public List<GetCPAdvertiseImageData> Data;

	public class GetCPAdvertiseImageData {
		public String CPBVIRelation_Url;

	}

	public boolean IsSucess;

	public String Message;

}
