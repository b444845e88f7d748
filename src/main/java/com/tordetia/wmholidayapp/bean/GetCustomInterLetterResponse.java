/*
 * Data is a list of letter entries with IDs, content, title and add time, along with delete,
 * enable and need-sign flags. Each entry also has operator IDs and a name, a produce type, a
 * sub-product type, and a relation ID with its state.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetCustomInterLetterResponse {
	public List<GetCustomInterLetterList> Data;

	public class GetCustomInterLetterList {
		public int CPCILetter_ID;
		public int CPCILetter_Business_ID;
		public String CPCILetter_Content;
		/**
		 * These three flags are real booleans, so each reads false when unset.
		 */
		public boolean CPCILetter_IsDelete;
		public boolean CPCILetter_IsEnable;
		public boolean CPCILetter_IsNeedSign;
		public String CPCILetter_AddTime;
		public int CPCILetter_BackOperator_ID;
		public int CPCILetter_Operator_ID;
		public String CPCILetter_BackOperator_Name;
		public int CPCILetter_Produce_Type;
		public String CPCILetter_Title;
		public int CPCILetter_SubProType;
		public String CPCILetter_SubProTypeName;
		public int CPLTPRelation_ID;
		public int CPLTPRelation_StateType_ID;
		public String CPLTPRelation_StateType_Name;

	}

	public boolean IsSucess;

	public String Message;
}
