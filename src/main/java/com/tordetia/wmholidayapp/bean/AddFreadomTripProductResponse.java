/*
 * Carries an int Data result, an IsSucess flag and a Message string, with no logic of its own.
 */
package com.tordetia.wmholidayapp.bean;

public class AddFreadomTripProductResponse {
	// 返回当前表ID
	public  int  Data;
	
	public boolean  IsSucess;
	
	public  String Message;

}
