/*
 * Holds an int Data, the IsSucess flag and a Message string, and nothing more.
 */
package com.tordetia.wmholidayapp.bean;

public class EidtPassgerResponse {
    //返回修改行对象的行ID
	public int Data;
	
	public boolean IsSucess;
	
	public String Message;

}
