/*
 * Names the keys under which SPUtils saves user and navigation state. For example,
 * LeftMenuFragment writes isSale as the string "yes" and menu_grade_num and menu_city_id as ints.
 * The key is the value string, not the constant name, so changing a value leaves entries saved
 * under the old string unreachable through the new key.
 */
package com.tordetia.wmholidayapp.constant;

public class SPManager {
	public static final String saveLoginName = "saveLoginName"; // 保存登录用户名
	public static final String savePwd = "savePwd"; // 保存登录密码
	public static final String isRememberPwd = "isRememberPwd"; // 是否记住密码密码
	public static final String str_CashIDs = "str_CashIDs"; // 在线充值ID
	public static final String LoginID = "LoginID";// 会员ID
	public static final String PersonPower = "PersonPower";// 会员权限
	public static final String powLoginID = "powLoginID";// 旧权限保存
	public static final String QQLoginID = "QQLoginID";// 第三方登录ID
	public static final String CusACCPInfo_ID = "CusACCPInfo_ID";// 获取渠道商等级
	public static final String CusACCPInfo_Name = "CusACCPInfo_Name";// 获取渠道商等等级名称
	public static final String CusACInfo_ID = "CusACInfo_ID";// 获取客户等等级价格账号
	public static final String main_user_choise_diamon = "main_user_choise_diamon";// 用户从哪里登入
	public static final String main_go_service_id = "main_go_service_id";
	public static final String main_go_city_id = "main_go_city_id";// 从首页点选转到主界面的城市ID
	public static final String main_go_line_id = "main_go_line_id";// 从首页点选转到主界面的Linketype
	public static final String mainSearchCityID = "mainSearchCityID"; // 从首页点选转到主界面搜索的城市ID
	public static final String mainSearchDiamonNum = "mainSearchDiamonNum"; // 从首页点选转到主界面搜索的领取钻石数量
	/**
	 * Saved as an int; the sale menu entry resets it to 0 before switching screens.
	 */
	public static final String menu_grade_num = "menu_grade_num";// 保存主界面的等级城市
	/**
	 * Saved as an int alongside menu_grade_num and reset to 0 together with it.
	 */
	public static final String menu_city_id = "menu_city_id"; // 保存主界面的ID
	public static final String menu_sevice_type_id = "menu_sevice_type_id"; // 保存主界面服务类型ID
	public static final String isProChange = "isProChange"; // 首页选中的服务类型值的改变
	public static final String isChoiseCity = "isChoiseCity";// 选择城市地界面的判断
	/**
	 * Written as the string "yes" by the sale menu entry just before the host activity is asked to
	 * switch to position 5.
	 */
	public static final String isSale = "isSale";// 优惠查询城市的判断
	public static final String isRefrshOrder = "isRefrshOrder";// 订单是否需要刷新的判断
	public static final String isRefrshMsg = "isRefrshMsg";// 私信是否需要刷新的判断
	public static final String isRefrshImg = "isRefrshImg";// 联系人是否需要刷新的判断
	public static final String isRefrshBalance = "isRefrshBalance";// 余额是否需要刷新的判断
	public static final String tk = "tk"; // 推广会员的标识
	public static final String mainGo = "mainGo"; // 是否需要跳到主界面
}
