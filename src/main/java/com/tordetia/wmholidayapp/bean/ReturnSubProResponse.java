/*
 * Wraps only a list of sub-product selections, without success flag or message.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class ReturnSubProResponse {
	public List<ReturnSubproInOrderList> ReturnSubproInOrder;
}
