/*
 * Holds only the IsSucess flag, which is false unless it is set.
 */
package com.tordetia.wmholidayapp.bean;

public class DeletePasenagerImage {
	public  boolean IsSucess;
}
