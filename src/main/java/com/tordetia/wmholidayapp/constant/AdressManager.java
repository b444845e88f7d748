/*
 * Holds the SOAP web-service endpoints and operation names that the app calls. Each group pairs
 * one WSDL endpoint with the operation-name strings used against it. The endpoint is built by
 * appending an .asmx path to BASE_SER_APP. A caller passes an operation name as the SoapObject
 * method name and also appends it to BASE_SOAP_ACTION to form the SOAP action, as LeftMenuFragment
 * does for GetCPAdvertise. All fields are static final String constant expressions, which Java
 * inlines into the classes that use them, so a changed value takes effect only once those classes
 * are recompiled too.
 */
package com.tordetia.wmholidayapp.constant;

/**
 * Only constants live here; the group comments below name the service each endpoint serves.
 */
public class AdressManager {
	// 测试服务器
	public static final boolean DEBUG = false;
	public static final String BASE_SER_OTHER = "https://service.holiday-api.example/";
	/**
	 * Every .asmx endpoint below is built from this prefix, so changing it moves all six services
	 * at once.
	 */
	public static final String BASE_SER_APP = "https://servicetest.holiday-api.example/";
	public static final String BASE_URL = "https://servicetest.holiday-api.example/";
	/**
	 * Used as the request namespace and as the SOAP action prefix rather than as an address to
	 * connect to. It is matched as text, so it must equal what the service declares even though
	 * its scheme differs from the https endpoints.
	 */
	public static final String BASE_SOAP_ACTION = "http://servicetest.holiday-api.example/";
	public static final String BASE_WWW = "https://www.holiday-api.example/";
	
	// //////////////////////////////////////////////////////
	// /////////////////// 用户服务///////////////////////////////////////////////////////////////

	public static final String PostLogin = BASE_SER_APP + "/UserService.asmx?wsdl"; // 用户服务
	/**
	 * The service matches operation names case-sensitively, so each value must stay exactly as the
	 * WSDL spells it, whatever the constant is called.
	 */
	public static final String PostLogin_CheckAccount = "CheckAccount"; // 验证用户名是否可用
	public static final String PostLogin_ValidatePwd = "ValidatePwd"; // 验证安全密码
	public static final String PostLogin_ChangePwd = "ChangePwd"; // 修改密码
	public static final String PostLogin_PeerLogin = "PeerLogin"; // 用户/运营登录
	public static final String PostLogin_GetDefaultCity = "GetDefaultCity"; // 默认登录获取城市代码
	public static final String PostLogin_GetAndroidVersion = "GetAndroidVersion"; // 获取最新的版本号
	public static final String PostLogin_QQQuickLogin = "QQQuickLogin"; // 快速登录，用户登录名是个业务员注册，但不是业务员

	// //////////////////////////////////////////////////////
	// /////////////////// 横幅服务///////////////////////////////////////////////////////////////

	public static final String PostBannerServer = BASE_SER_APP + "/BannerServer.asmx?wsdl"; // 横幅服务
	/**
	 * Traced call: namespace BASE_SOAP_ACTION, method "GetCPAdvertise", endpoint PostBannerServer,
	 * SOAP action BASE_SOAP_ACTION immediately followed by "GetCPAdvertise" with no separator
	 * added.
	 */
	public static final String PostBannerServer_GetCPAdvertise = "GetCPAdvertise"; // 获取渠道横幅广告
	public static final String PostBannerServer_GetCPAdvertiseImage = "GetCPAdvertiseImage"; // 获取渠道横幅广告图片资源
	public static final String PostBannerServer_GetCitysByGradeNum = "GetCitysByGradeNum"; // 获取所有出发城市列表
	public static final String PostBannerServer_GetGradeNumsByCity = "GetGradeNumsByCity"; // 获取可选城市等级

	// //////////////////////////////////////////////////////
	// /////////////////// 产品服务///////////////////////////////////////////////////////////////

	public static final String PostProductService = BASE_SER_APP + "/ProductService.asmx?wsdl"; // 产品服务
	public static final String PostProductService_GetProductList = "GetProductList"; // 服务类型查询
	public static final String PostProductService_GetQuickSearch = "GetQuickSearch"; // 产品快速搜索
	public static final String PostProductService_GetComboProductInfo = "GetComboProductInfo"; // 获取套餐产品信息
	/**
	 * The spelling in this value is what the server receives, so it stays as written.
	 */
	public static final String PostProductService_AddFreadomTripProduct = "AddFreadomTripProduct"; // 生成自由行产品
	public static final String PostProductService_GetFreadomTripProductInfo = "GetFreadomTripProductInfo"; // 查看自由行单品
	public static final String PostProductService_GetDiscountProduct = "GetDiscountProduct"; // 查看搜索出的产品
	public static final String PostProductService_GetOneLineForProduct = "GetOneLineForProduct"; // 查询返回班期数据公共接口
	public static final String PostProductService_GetFlightInfoByTicketID = "GetFlightInfoByTicketID"; // 获取机票的航线信息
	public static final String PostProductService_GetFlightInfoByCombProID = "GetFlightInfoByCombProID"; // 获取套餐中机票航线信息

	// //////////////////////////////////////////////////////
	// /////////////////// 订单服务///////////////////////////////////////////////////////////////

	public static final String PostCusOrderService = BASE_SER_APP + "/CusOrderService.asmx?wsdl"; // 订单服务
	public static final String PostCusOrderService_GetcusCombProMessage = "GetcusCombProMessage"; // 根据用户获取用户产品数量与状态
	public static final String PostCusOrderService_GetCombProRemainNum = "GetCombProRemainNum"; // 获取套餐产品的余位数
	public static final String PostCusOrderService_GetReserve_EndTime = "GetReserve_EndTime"; // 获取产品预定时间政策
	public static final String PostCusOrderService_GetBusiFTicketRemainNum = "GetBusiFTicketRemainNum"; // 获取自由行机票的余位
	public static final String PostCusOrderService_AddOrderTran = "AddOrderTran"; // 添加订单
	public static final String PostCusOrderService_GetOrderAmountInfo = "GetOrderAmountInfo"; // 查询订单价格信息
	/**
	 * The value starts with a lower-case g, unlike the constant name; the string, not the constant
	 * name, is what is sent.
	 */
	public static final String PostCusOrderService_GetAllOrderInfoList = "getAllOrderInfoList"; // 获取我还有订单
	public static final String PostCusOrderService_GetOrderMainDetail = "GetOrderMainDetail"; // 订单详情获取
	public static final String PostCusOrderService_EditCancelOrder = "EditCancelOrder"; // 订单注销
	public static final String PostCusOrderService_GetDetailOrderSaleNumList = "GetDetailOrderSaleNumList"; // 获取订单包含产品信息
	public static final String PostCusOrderService_GetOrderPassgerInfo = "GetOrderPassgerInfo"; // 订单持有人获取
	/**
	 * Also lower-case in the value; keep as is when editing neighbours.
	 */
	public static final String PostCusOrderService_getFlightInfo = "getFlightInfo"; // 获取产品航班信息
	public static final String PostCusOrderService_EidtPassger = "EidtPassger"; // 修改持有人
	public static final String PostCusOrderService_AddPassenger = "AddPassenger"; // 添加持有人
	public static final String PostCusOrderService_PassengerSubproInfo = "PassengerSubproInfo"; // 获取订单包含持有人信息（航班+地接）
	public static final String PostCusOrderService_EditPassengerDetailInfo = "EditPassengerDetailInfo"; // 个人信息修改
	public static final String PostCusOrderService_SavePassengerDetailInfo = "SavePassengerDetailInfo"; // 个人信息添加
	public static final String PostCusOrderService_EditOrderTran = "EditOrderTran"; // 订单修改

	// //////////////////////////////////////////////////////
	// /////////////////// 支付服务///////////////////////////////////////////////////////////////

	public static final String PostOnlinePayService = BASE_SER_APP + "/OnlinePayService.asmx?wsdl"; // 支付服务
	public static final String PostOnlinePayService_UploadSerialNumber = "UploadSerialNumber"; // 支付成功上传序列号
	public static final String PostOnlinePayService_AlipayInterFace = "AlipayInterFace"; // 支付宝在线充值
	public static final String PostOnlinePayService_GetCashData = "GetCashData"; // 微信在线充值
	public static final String PostOnlinePayService_VirtualAlipay = "VirtualAlipay"; // 易付聚获取支付宝参数
	public static final String PostOnlinePayService_GetVirtual = "GetVirtual"; // 易付聚获取微信扫码地址
	public static final String PostOnlinePayService_GetMemberOrderNum = "GetMemberOrderNum"; // 会员订单数量获取
	public static final String PostOnlinePayService_GetMemberOrderList = "GetMemberOrderList"; // 会员订单获取

	// //////////////////////////////////////////////////////
	// /////////////////// 会员服务///////////////////////////////////////////////////////////////

	public static final String PostMemberService = BASE_SER_APP + "/MemberService.asmx?wsdl"; // 会员服务
	public static final String PostMemberService_LoadPasenagerImage = "LoadPasenagerImage"; // 获取联系人证件图片显示
	public static final String PostMemberService_DeletePasenagerImage = "DeletePasenagerImage"; // 删除联系人证件图片
	public static final String PostMemberService_UploadImg = "UploadImg"; // 上传图片
	public static final String PostMemberService_GetConsumeRecordList = "GetConsumeRecordList"; // 消费记录查询
	public static final String PostMemberService_GetRechargeRecordList = "GetRechargeRecordList"; // 充值记录查询
	public static final String PostMemberService_GetCashCouponList = "GetCashCouponList"; // 代金券查询
	public static final String PostMemberService_GetRegimentNoticeInfo = "GetRegimentNoticeInfo"; // 获取站内信
	public static final String PostMemberService_UpdateCustomInterLetterState = "UpdateCustomInterLetterState"; // 更新站内信状态
	public static final String PostMemberService_GetMemberNum = "GetMemberNum"; // 新的圈子数量
	public static final String PostMemberService_GetCustomInterLetter = "GetCustomInterLetter"; // 新的圈子信息显示

	// //////////////////////////////////////////////////////
	// /////////////////// 订单服务///////////////////////////////////////////////////////////////

	public static final String PostMemberOrderService = BASE_SER_APP + "/MemberOrderService.asmx?wsdl"; // 订单服务
}
