/*
 * Gathers what an order form needs for a combination product. It holds the product's prices and
 * deposit as text, its required and optional sub-products (both typed as SupProInOrderMustList),
 * and the ReturnSubproInOrder selections.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetcusCombProMessageResponse {
	public GetcusCombProMessageData Data;
	public boolean IsSucess;
	public String Message;

	public class GetcusCombProMessageData {
		public CombinationProductData CombinationProduct;
		public List<SupProInOrderMustList> SupProInOrderMust;
		public List<SupProInOrderMustList> SupProInOrderOptional;
		public List<ReturnSubproInOrderList> ReturnSubproInOrder;

		public class CombinationProductData {
			public String BusiCombAgentBabyPrice;
			public String BusiCombDepositMoney;
			public String BusiCombAgentChildPrice;
			public String BusiCombPrice;
		}
	}
}
