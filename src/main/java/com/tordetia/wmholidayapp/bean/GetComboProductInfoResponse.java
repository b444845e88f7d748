/*
 * Serializable wrapper whose Data is a list of GetComboProductInfoList entries, alongside IsSucess
 * and Message.
 */
package com.tordetia.wmholidayapp.bean;

import java.io.Serializable;
import java.util.List;

public class GetComboProductInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	 public List<GetComboProductInfoList> Data;

	public boolean IsSucess;

	public String Message;
}
