/*
 * Data holds a download URL string and a version string, next to IsSucess and Message.
 */
package com.tordetia.wmholidayapp.bean;

public class GetAndroidVersionResponse {
	public GetAndroidVersionData Data;

	public class GetAndroidVersionData {
		public String BusiBConfig_AndroidDownLoadUrl;
		public String BusiBConfig_AndroidVersion;
	}

	public boolean IsSucess;

	public String Message;

}
