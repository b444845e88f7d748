/*
 * Data is an empty inner class, so the result lives only in IsSucess and Message.
 */
package com.tordetia.wmholidayapp.bean;

public class EditCancelOrderResponse {
	public EditCancelOrderData Data;

	public class EditCancelOrderData {

	}

	public boolean IsSucess;

	public String Message;
}
