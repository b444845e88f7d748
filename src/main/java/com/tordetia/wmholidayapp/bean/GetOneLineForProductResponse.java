/*
 * Describes one tour line returned for a product: a success flag, a message and a Data payload.
 * The payload holds the title, route text, lowest price, property groups, departure dates, a lead
 * image and purchase items. Every nested type is an inner (non-static) class, so building one
 * directly in Java code needs an instance of its enclosing class.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetOneLineForProductResponse {
	public GetOneLineForProductData Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetOneLineForProductData {
		public List<LinePropertysList> LinePropertys;// 参数集合
		public String BusiCLAttribute_FromTo_Name;// 线路信息（组合）
		public String BusiCombLine_Title;// 线路标题
		public int MinPrice;// 最低价格
		public List<LineCombProInfosList> LineCombProInfos;// 组合出团日期
		public LineImageData LineImage;// 返回首图
		public List<LineItemsPurchasedList> LineItemsPurchased;// 需购买事项
		/**
		 * Values are tied to a purchase item through CP_LIPValue_Purchased_ID, the key held as
		 * CPLIPurchased_ID in LineItemsPurchased; nothing here checks that each ID has a match.
		 */
		public List<LineItemsPurchasedValueList> LineItemsPurchasedValue;// 必购项目
		public int BSType_Grade_Num;// 等级

		public class LinePropertysList {
			public ProductPropertyData ProductProperty;// 类型名称
			public List<PropertyValuesList> PropertyValues;// 参数值

			public class ProductPropertyData {
				public String CPPProperty_Name;// 参数中文名
			}

			public class PropertyValuesList {
				public PropertyValueData PropertyValue;// 参数值

				public class PropertyValueData {
					public String CPPPValue_Value;// 参数值
				}
			}
		}

		public class LineCombProInfosList {
			public String BusiCombPro_ShortDate;// 组合出团日期
		}

		public class LineImageData {
			public String CPProImage_Url;// 图片地址
		}

		public class LineItemsPurchasedList {
			public String CPLIPurchased_Name;// 购买事项名称
			public int CPLIPurchased_ID;// 购买事项主键
		}

		public class LineItemsPurchasedValueList {
			public String CP_LIPValue_Value;// 必购项目
			public int CP_LIPValue_Purchased_ID;// 购买事项ID
		}
	}
}
