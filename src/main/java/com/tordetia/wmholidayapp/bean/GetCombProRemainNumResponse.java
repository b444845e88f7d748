/*
 * Carries one int in Data alongside IsSucess and Message; unset, Data reads 0.
 */
package com.tordetia.wmholidayapp.bean;

public class GetCombProRemainNumResponse {
	public int Data;

	public boolean IsSucess;

	public String Message;
}
