/*
 * Returns a list of tour lines for a product listing, each with IDs for departure city and service
 * type, title, lowest price, image URL, property groups and departure dates. Its nested types
 * share names with those in GetOneLineForProductResponse but are separate classes, and its
 * ProductPropertyData carries an ID rather than a name.
 */
package com.tordetia.wmholidayapp.bean;

import java.util.List;

public class GetProductListResponse {
	public List<GetProductListData> Data;// 返回数据
	public boolean IsSucess;// 成功标识
	public String Message;// 描述消息

	public class GetProductListData {
		public List<LinePropertysList> LinePropertys;// 参数集合
		public int BusiCLAttribute_FlightFromCity_ID;// 出发城市ID
		public int BusiCLAttribute_ServiceType_ID;// 目的地国家ID
		public int BusiCombLine_ID;// 线路ID
		public String BusiCombLine_Title;// 线路标题
		/**
		 * Held as a String here, unlike the int MinPrice of the single-line reply.
		 */
		public String MinPrice;// 最低价格
		public String CPProImage_Url;// 图片地址
		public List<LineCombProInfosList> LineCombProInfos;// 组合出团日期

		public class LinePropertysList {
			public ProductPropertyData ProductProperty;// 类型名称
			public List<PropertyValuesList> PropertyValues;// 参数值

			public class ProductPropertyData {
				public int CPPProperty_ID;// 类型ID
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
	}
}
