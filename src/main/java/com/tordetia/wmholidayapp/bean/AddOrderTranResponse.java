/*
 * Wraps an int Data value with the IsSucess flag and a Message; unset, these read 0, false and
 * null.
 */
package com.tordetia.wmholidayapp.bean;

public class AddOrderTranResponse {
	public int  Data;
	
	public boolean  IsSucess;
	
	public String Message;

}
