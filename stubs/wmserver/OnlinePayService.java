/* Back-end replacement (not the real server): OnlinePayService.asmx, account money: the virtual account (balance and
   points of "accounts"), cash coupons ("coupons"), paying an order with them, and serial numbers for the pay service
   ("payments", with the pay parameters of "payConfig"). The pay service's notice (PayNotify, at payConfig's NotifyUrl)
   marks a serial paid and credits the top-up, or pays the order it was for with the balance, points and coupons it held;
   out of sandbox (payConfig's IsSandBox false) it takes only a notice whose total_fee is the serial's amount. */
package wmserver;

import static wmserver.Orders.n;
import static wmserver.Orders.obj;
import static wmserver.Orders.s;
import static wmserver.ProductService.num;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import wmserver.Orders.Combo;

public class OnlinePayService implements Service {
	@Override
	public String call(String method, Map<String, String> p) {
		synchronized (Store.class) {
			switch (method) {
			case "GetVirtual":
				JsonObject a = UserService.find("CusACInfo_ID", p.get("CustomID"));
				return a == null ? Service.fail("没有该账户") : Service.ok("", obj("CPVAccount_ID", n(a, "LoginID"), "CPVAccount_Amount",
						a.get("AccountAmount").getAsDouble(), "CPVAccount_Real_Amount", a.get("AccountAmount").getAsDouble(),
						"CPVAccount_Integral", n(a, "IntegralNum")));
			case "GetCashData":
				List<JsonObject> l = Orders.coupons(p.get("VccountID"), true);
				return Service.ok("", obj("CP_CashCouponRecordInfoList", Orders.page(l, num(p, "startIndex"), num(p, "endIndex")), "Count",
						l.size()));
			case "AlipayInterFace":
				return pay(p);
			case "PayNotify":
				return notice(p);
			case "UploadSerialNumber":
				a = UserService.find("CusACCPInfo_ID", p.get("str_CustomerCode"));
				return a == null || num(p, "strtotal_fee") <= 0 ? Service.fail("充值金额有误")
						: serial("充值", a, 0, num(p, "strtotal_fee"), new JsonObject()).toString();
			default:
				return null;
			}
		}
	}

	/**
	 * Pays the deposit (payType 1) or what is left (2, 3) with balance, points (1 point = 1 yuan) and cash coupons. When
	 * they cover it the order is paid and formal; else the rest goes to the pay service, and its serial holds them until
	 * the notice.
	 */
	private static String pay(Map<String, String> p) {
		JsonObject a = UserService.find("LoginName", p.get("loginName")), o = Orders.order(num(p, "orderID"));
		if (a == null || o == null || n(o, "TypeID") == 10)
			return Service.fail("该订单不能支付");
		Combo c = Orders.combo(n(o, "CombProID"));
		int type = num(p, "payType"), due = (type == 1 ? c.deposit * Orders.persons(o) : n(o, "Total")) - n(o, "Paid");
		if (type < 1 || type > 3 || type == 1 && n(o, "FormalType") != 0 || due <= 0)
			return Service.fail("该订单无需支付");
		int points = Math.min(Math.max(num(p, "InteralMoney"), 0), due), cash = 0;
		int balance = "true".equals(p.get("isVirtuals")) ? Math.max(num(p, "VitualMoney"), 0) : 0;
		JsonArray coupons = new JsonArray();
		List<String> ids = Arrays.asList(p.get("CashIDstr").split(","));
		for (JsonObject k : Orders.coupons(s(a, "LoginID"), true))
			if (type != 1 && num(p, "CashMoneys") > 0 && ids.contains(s(k, "CPCCRecord_ID"))) {
				coupons.add(k.get("CPCCRecord_ID"));
				cash += n(k, "CPCCRecord_Amount");
			}
		if (balance > a.get("AccountAmount").getAsDouble() || points > n(a, "IntegralNum") || coupons.size() > Orders.persons(o))
			return Service.fail("余额、积分或现金券不足");
		balance = Math.min(balance, Math.max(due - points - cash, 0));
		JsonObject r = obj("Due", due, "Balance", balance, "Points", points, "Cash", cash, "Coupons", coupons);
		if (balance + points + cash < due)
			return Service.ok("", serial("订单支付", a, n(o, "OrderID"), due - balance - points - cash, r));
		take(a, o, r);
		return Service.ok("支付成功", serial("订单支付", a, n(o, "OrderID"), 0, r));
	}

	/** Takes the balance, points and coupons that an order payment holds, and adds its whole due to what the order has paid. */
	private static void take(JsonObject a, JsonObject o, JsonObject r) {
		int balance = n(r, "Balance"), points = n(r, "Points");
		JsonArray coupons = r.getAsJsonArray("Coupons");
		for (JsonElement id : coupons)
			Orders.find("coupons", "CPCCRecord_ID", id.getAsInt()).addProperty("CPCCRecord_State", 2);
		a.addProperty("AccountAmount", a.get("AccountAmount").getAsDouble() - balance);
		a.addProperty("IntegralNum", n(a, "IntegralNum") - points);
		int[] paid = { n(r, "Due"), balance, points, n(r, "Cash"), coupons.size() };
		String[] keys = { "Paid", "VirMoney", "InterMoney", "CashMoney", "CashNum" };
		for (int k = 0; k < keys.length; k++)
			o.addProperty(keys[k], n(o, keys[k]) + paid[k]);
		formal(o);
		if (balance > 0)
			Orders.section("consumeRecords").add(obj("LoginID", n(a, "LoginID"), "CPVACRecord_AddTime", LocalDateTime.now().format(Orders.T),
					"CPVACRecord_Amount", balance, "CPVACRecord_Order_ID", n(o, "OrderID"), "BusiCombLine_Title",
					Orders.combo(n(o, "CombProID")).title));
	}

	private static void formal(JsonObject o) {
		o.addProperty("TypeID", 2);
		o.addProperty("FormalType", n(o, "Paid") >= n(o, "Total") ? 1 : 2);
	}

	/**
	 * The pay service's notice of a payment: an unpaid serial is marked paid, once; a top-up adds its amount to the balance
	 * and the recharge records, an order payment takes what its serial holds and pays the order as a covered one. Out of
	 * sandbox a notice whose total_fee is not the serial's amount is refused.
	 */
	private static String notice(Map<String, String> p) {
		List<JsonObject> l = Orders.rows("payments", "SerialNumber", p.get("out_trade_no"));
		if (l.isEmpty() || !"TRADE_SUCCESS".equals(p.get("trade_status")))
			return "fail";
		JsonObject r = l.get(0), a = UserService.find("LoginID", s(r, "LoginID")), o = Orders.order(n(r, "OrderID"));
		if (s(r, "State").equals("已支付"))
			return "success";
		if (!Store.db().getAsJsonObject("payConfig").get("IsSandBox").getAsBoolean() && num(p, "total_fee") != n(r, "Amount"))
			return "fail";
		r.addProperty("State", "已支付");
		if (s(r, "Kind").equals("充值")) {
			a.addProperty("AccountAmount", a.get("AccountAmount").getAsDouble() + n(r, "Amount"));
			Orders.section("rechargeRecords").add(obj("LoginID", n(a, "LoginID"), "CPVARRecord_AddTime", LocalDateTime.now().format(
					Orders.T), "CPVARRecord_Amount", (double) n(r, "Amount"), "CPVARRecord_Remark", "支付宝充值", "CPVARType_Name", "在线充值"));
		} else
			take(a, o, r);
		return "success";
	}

	/**
	 * Registers a serial number, with what it holds, for what is left to pay through the pay service (none: paid) and gives
	 * the pay parameters.
	 */
	private static JsonObject serial(String kind, JsonObject a, int order, int amount, JsonObject held) {
		JsonObject r = obj("SerialNumber", "WM" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
				+ (Orders.section("payments").size() + 1), "Kind", kind, "LoginID", n(a, "LoginID"), "OrderID", order, "Amount", amount,
				"State", amount > 0 ? "未支付" : "已支付");
		for (Map.Entry<String, JsonElement> e : held.entrySet())
			r.add(e.getKey(), e.getValue());
		Orders.section("payments").add(r);
		JsonObject d = Store.db().getAsJsonObject("payConfig").deepCopy();
		d.add("SerialNumber", r.get("SerialNumber"));
		return d;
	}
}
