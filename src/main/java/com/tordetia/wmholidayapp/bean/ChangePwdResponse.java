/*
 * Data is an empty inner class, so only IsSucess and Message carry any content.
 */
package com.tordetia.wmholidayapp.bean;

public class ChangePwdResponse {
	public ChangePwdData Data;

	public class ChangePwdData {

	}

	public boolean IsSucess;

	public String Message;
}
