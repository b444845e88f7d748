/*
 * Holds an int Data, the IsSucess flag and a Message; Data reads 0 if it is never set.
 */
package com.tordetia.wmholidayapp.bean;

public class EditOrderTranResponse {
	public int Data;
	
	public boolean IsSucess;
	
	public String  Message;

}
