/*
 * Holds an int Data, an IsSucess flag and a Message, which default to 0, false and null.
 */
package com.tordetia.wmholidayapp.bean;

public class AddPassengerResponse {
	//返回乘客ID
	public int Data;
	
	public boolean IsSucess;
	
	public  String Message;

}
