/* Back-end replacement (not the real server): CusOrderService.asmx, booking: a departure's sub-products and seats,
   orders (made, read, changed, cancelled) and their travellers with the add-ons each took, in the store's "orders". */
package wmserver;

import static wmserver.Orders.n;
import static wmserver.Orders.obj;
import static wmserver.Orders.s;
import static wmserver.Orders.str;
import static wmserver.ProductService.num;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import wmserver.Orders.Combo;

public class CusOrderService implements Service {
	@Override
	public String call(String method, Map<String, String> p) {
		synchronized (Store.class) {
			String login = p.get("LoginName");
			JsonObject o = Orders.order(num(p, "OrderID"));
			Combo c = o == null ? null : Orders.combo(n(o, "CombProID"));
			switch (method) {
			case "GetcusCombProMessage":
				c = Orders.combo(num(p, "BusiCombproID"));
				return c == null ? Service.fail("没有该团期") : Service.ok("", Orders.productInfo(c));
			case "GetCombProRemainNum":
			case "GetBusiFTicketRemainNum":
				c = Orders.combo(num(p, "cid"));
				return c == null ? Service.fail("没有该团期") : Service.ok("", c.remain());
			case "getFlightInfo":
				return flightInfo(num(p, "FTicketID"));
			case "AddOrderTran":
				return add(UserService.find("LoginName", login), Orders.combo(num(p, "BusiCombproID")), p);
			case "EditOrderTran":
				return edit(Orders.owned(login, num(p, "OrderID")), c, p);
			case "EditCancelOrder":
				return cancel(Orders.owned(login, num(p, "orderID")), p.get("remark"));
			case "GetOrderAmountInfo":
				return amount(o, c);
			case "GetReserve_EndTime":
				String now = LocalDateTime.now().format(Orders.T).replace('T', ' ');
				return Service.ok("", obj("ReserveEndTime", o == null ? now : s(o, "ReserveEnd").replace('T', ' '), "NowTime", now));
			case "GetDetailOrderSaleNumList":
				return o == null ? Service.fail("没有该订单") : Service.ok("", Orders.sale(c, o, false));
			case "GetOrderMainDetail":
				return Orders.owned(login, num(p, "OrderID")) == null ? Service.fail("没有该订单") : Service.ok("", detail(o, c));
			case "getAllOrderInfoList":
				if (Orders.owned(login, num(p, "OrderID")) == null)
					return Service.fail("没有该订单");
				JsonObject d = Orders.sale(c, o, true);
				d.add("SaleNumRecordInfo", Orders.records(c, o, true, true));
				d.add("ui_CusOrderInfo", Orders.productInfo(c));
				return Service.ok("", d);
			case "GetOrderPassgerInfo":
				return o == null ? Service.fail("没有该订单") : Service.ok("", o.get("Passengers"));
			case "AddPassenger":
			case "EidtPassger":
				return passenger(Orders.owned(login, num(p, "orderID")), p.get("PassgerModelStr"), method.equals("AddPassenger"));
			case "PassengerSubproInfo":
				o = Orders.order(num(p, "orderid"));
				return o == null ? Service.fail("没有该订单") : Service.ok("", took(o, Orders.combo(n(o, "CombProID")), p.get("passengerID")));
			case "SavePassengerDetailInfo":
			case "EditPassengerDetailInfo":
				return choose(Orders.owned(login, num(p, "OrderID")), c, p, method.startsWith("Save"));
			default:
				return null;
			}
		}
	}

	/** AddFreadomTripProduct (ProductService.asmx): a free-travel ticket and hotel as a departure to book; Data its id. */
	static String addFreeTrip(Map<String, String> p) {
		int lid = num(p, "lid"), fid = num(p, "fid"), hlid = num(p, "hlid");
		JsonObject line = Orders.find("freedomLines", "BusiCLAttribute_Line_ID", lid), t = Orders.find("tickets", "FlightTicketID", fid);
		if (line == null || t == null || n(t, "FlightTicketTourLineID") != num(p, "flid") || !s(t, "FlightTicketDate").startsWith(p.get("date"))
				|| Orders.item(line, "TourLines", "FlightTicketTourLineID", num(p, "flid")) == null
				|| Orders.item(line, "Hotels", "BusiHotelLine_ID", hlid) == null)
			return Service.fail("没有该套餐");
		for (JsonObject f : Orders.rows("freeCombos", "FlightTicketID", str(fid)))
			if (n(f, "LineID") == lid && n(f, "HotelID") == hlid)
				return Service.ok("", n(f, "BusiCombPro_ID"));
		int id = Orders.nextId(Orders.rows("freeCombos", null, null), "BusiCombPro_ID", 3001);
		Orders.section("freeCombos").add(obj("BusiCombPro_ID", id, "LineID", lid, "FlightTicketID", fid, "HotelID", hlid));
		return Service.ok("", id);
	}

	/** A departure's flights, free-travel packages too (ProductService's GetFlightInfoByCombProID asks here for those). */
	static String flights(int combo) {
		Combo c = Orders.combo(combo);
		return c == null ? Service.fail("没有该团期") : Service.ok("", c.legs);
	}

	/** The flights of a flight ticket (a group departure's, or a free-travel ticket's), with the airline code. */
	private static String flightInfo(int ticket) {
		JsonObject r = Orders.find("combos", "BusiCombPro_ID", ticket), t = Orders.find("tickets", "FlightTicketID", ticket);
		JsonObject holder = r != null ? Orders.find("lines", "BusiCombLine_ID", n(r, "BusiCombPro_Line_ID"))
				: t != null ? ProductService.tourLine(n(t, "FlightTicketTourLineID")) : null;
		if (holder == null)
			return Service.fail("没有该机票");
		LocalDate date = LocalDate.parse(s(r != null ? r : t, r != null ? "BusiCombPro_Date" : "FlightTicketDate").substring(0, 10));
		JsonArray a = new JsonArray();
		for (JsonElement e : holder.getAsJsonArray("Flights")) {
			JsonObject l = e.getAsJsonObject();
			a.add(obj("BACCode_Code", s(l, "BFInfo_Code").substring(0, 2), "BACCode_CName", s(l, "BACCode_CName"), "BApt_Code",
					s(l, "BFInfo_From_Code"), "BFInfo_From_Time", s(l, "BFInfo_From_Time"), "BFInfo_To_Time", s(l, "BFInfo_To_Time"),
					"BusiFTIRelation_FliTicket_ID", ticket, "BusiFTIRelation_Date",
					date.plusDays(n(l, "BusiLLRelation_DayNo") - 1) + "T00:00:00"));
		}
		return Service.ok("", a);
	}

	/** A reserved order (type 1, unpaid) holding its seats; Data is the order id, or -1 (seats) / -2 (people). */
	private static String add(JsonObject account, Combo c, Map<String, String> p) {
		if (account == null || c == null)
			return Service.fail("请先登录");
		JsonObject o = new JsonObject();
		Orders.counts(c, o, p);
		if (Orders.persons(o) == 0 || n(o, "Baby") > n(o, "Adult"))
			return Service.ok("人数有误", -2);
		if (Orders.persons(o) > c.remain())
			return Service.ok("库存人数不足", -1);
		int id = Orders.nextId(Orders.rows("orders", null, null), "OrderID", 5001);
		LocalDateTime now = LocalDateTime.now();
		o.addProperty("OrderID", id);
		o.add("LoginID", account.get("LoginID"));
		o.add("CusACInfo_ID", account.get("CusACInfo_ID"));
		o.addProperty("CombProID", c.id);
		o.addProperty("TypeID", 1);
		o.addProperty("FormalType", 0);
		o.addProperty("Total", Orders.total(c, o));
		o.addProperty("Paid", 0);
		o.addProperty("AddTime", now.format(Orders.T));
		o.addProperty("ReserveEnd", now.plusHours(12).format(Orders.T));
		o.addProperty("Remark", p.get("Mark"));
		o.add("Passengers", new JsonArray());
		o.add("Images", new JsonArray());
		o.add("Subs", new JsonObject());
		c.take(Orders.persons(o));
		Orders.section("orders").add(o);
		return Service.ok("订单创建成功", id);
	}

	/** New counts for an order: seats follow the people; a formal order keeps its people and its total what was paid. */
	private static String edit(JsonObject o, Combo c, Map<String, String> p) {
		if (o == null || n(o, "TypeID") == 10)
			return Service.fail("没有该订单");
		JsonObject e = o.deepCopy();
		Orders.counts(c, e, p);
		int more = Orders.persons(e) - Orders.persons(o), total = Orders.total(c, e);
		if (Orders.persons(e) == 0 || n(e, "Baby") > n(e, "Adult")
				|| n(o, "TypeID") == 2 && (more != 0 || n(e, "Baby") != n(o, "Baby")))
			return Service.ok("人数有误", -2);
		if (more > c.remain())
			return Service.ok("库存人数不足", -1);
		if (total < n(o, "Paid"))
			return Service.ok("修改后的金额少于已付金额", -3);
		for (String k : e.keySet())
			o.add(k, e.get(k));
		o.addProperty("Total", total);
		if (n(o, "FormalType") == 1 && total > n(o, "Paid"))
			o.addProperty("FormalType", 3);
		c.take(more);
		return Service.ok("修改订单成功", n(o, "OrderID"));
	}

	/** Cancels an unpaid order and gives its seats back. */
	private static String cancel(JsonObject o, String remark) {
		if (o == null || n(o, "TypeID") == 10)
			return Service.fail("该订单不能取消");
		if (n(o, "Paid") > 0)
			return Service.fail("订单已付款，请联系客服取消");
		Orders.combo(n(o, "CombProID")).take(-Orders.persons(o));
		o.addProperty("TypeID", 10);
		o.addProperty("Remark", remark);
		return Service.ok("取消订单成功", null);
	}

	/** What is to pay: the total, what is left (PartAmount) and the deposit of all the people. */
	private static String amount(JsonObject o, Combo c) {
		if (o == null || n(o, "TypeID") == 10)
			return Service.fail("该订单不能支付");
		return Service.ok("", obj("PartAmount", str(n(o, "Total") - n(o, "Paid")), "ScocialAmount", str(n(o, "Total")),
				"BusiCombPro_Deposit_Money", str(c.deposit * Orders.persons(o)), "BusiCombLine_Title", c.title, "BSType_Grade_Num", c.grade,
				"BusiCombLine_PassagerType_ID", c.passType, "CusOCPRelation_Order_ID", n(o, "OrderID"), "CusOCPRelation_Person_Num",
				n(o, "Adult"), "CusOCPRelation_Child_Num", n(o, "Child"), "CusOCPRelation_Baby_Num", n(o, "Baby"), "CusOCPRelation_Type_ID",
				n(o, "TypeID"), "CusOCPRelation_FormalType", n(o, "FormalType")));
	}

	private static JsonObject detail(JsonObject o, Combo c) {
		JsonObject d = obj("TotalNum", Orders.persons(o) + n(o, "Baby"), "BusiCombLine_Title", c.title, "BusiCombPro_Date", c.date,
				"BusiCombPro_Remain_Num", c.remain(), "Integral", c.integral, "BSEType_Name", c.seType, "BusiCombPro_Code", c.code,
				"CusOCPRelation_AddTime", s(o, "AddTime"), "CusOCPRelation_Type_ID", n(o, "TypeID"), "CusOCPRelation_FormalType",
				n(o, "FormalType"), "CusOCPRelation_Order_ID", n(o, "OrderID"), "CusOCPRelation_Remark", s(o, "Remark"),
				"BusiCombLine_PassagerType_ID", c.passType, "CusOrder_OperateType_ID", 1);
		d.add("PayAmoutDetail", obj("VirMoney", money(o, "VirMoney"), "CashCountMoney", money(o, "CashMoney"), "InterMoney",
				money(o, "InterMoney"), "CashNum", str(n(o, "CashNum"))));
		d.add("SaleNumRecord", Orders.sale(c, o, true));
		return d;
	}

	private static String money(JsonObject o, String key) {
		return String.format("%.2f", (double) n(o, key));
	}

	/** Adds or edits a traveller (PassgerModel JSON). Within each age type the order's count is the limit. */
	private static String passenger(JsonObject o, String model, boolean add) {
		JsonObject m = JsonParser.parseString(model).getAsJsonObject();
		int id = n(m, "CusPassenger_ID"), age = n(m, "CusPassenger_AgeType_ID"), same = 0;
		JsonObject old = null;
		if (o == null || n(o, "TypeID") == 10)
			return add ? Service.reply(false, "没有该订单", 0) : "1";
		for (JsonElement e : o.getAsJsonArray("Passengers")) {
			JsonObject t = e.getAsJsonObject();
			if (n(t, "CusPassenger_ID") == id)
				old = t;
			else if (n(t, "CusPassenger_AgeType_ID") == age)
				same++;
		}
		if (!add && old == null)
			return "1";
		if (same >= n(o, age == 1 ? "Adult" : age == 2 ? "Child" : "Baby"))
			return add ? Service.reply(false, "", -4) : "-4";
		if (add) {
			id = Orders.nextId(Orders.all("Passengers"), "CusPassenger_ID", 7001);
			o.getAsJsonArray("Passengers").add(old = new JsonObject());
		}
		old.addProperty("CusPassenger_ID", id);
		old.addProperty("CusPassenger_Name", s(m, "CusPassenger_Name"));
		old.addProperty("CusPassenger_Mobile", s(m, "CusPassenger_Mobile"));
		old.addProperty("CusPassenger_Nationality", Orders.cnt(m, "CusPassenger_Nationality"));
		old.addProperty("CusPassenger_SexType_ID", n(m, "CusPassenger_SexType_ID"));
		old.addProperty("CusPassenger_AgeType_ID", age);
		return add ? Service.ok("添加旅客成功", id) : "0";
	}

	/** The add-ons a traveller took, as PassengerSubproInfo gives them (an empty list: none chosen yet). */
	private static JsonObject took(JsonObject o, Combo c, String passenger) {
		JsonObject t = o.getAsJsonObject("Subs").getAsJsonObject(passenger), d = new JsonObject();
		JsonArray a = new JsonArray();
		if (t != null) {
			a.add(obj("SubProInfo", "2:" + c.ticket, "SubProNeedStr", "G" + n(t, "BagOut") + ":R" + n(t, "BagRet")));
			a.add(obj("SubProInfo", "3:" + c.room(), "SubProNeedStr", n(t, "Room") > 0 ? "SRoom:1" : "0"));
			if (n(t, "Opt") > 0)
				a.add(obj("SubProInfo", "7:" + c.option(), "SubProNeedStr", "1"));
		}
		d.addProperty("isBed", t == null ? "0" : str(n(t, "NoBed")));
		d.add("SubProNeedList", a);
		return d;
	}

	/** Saves (first time) or edits a traveller's add-ons, within what the order bought. */
	private static String choose(JsonObject o, Combo c, Map<String, String> p, boolean save) {
		String id = str(num(p, "PassgerID"));
		if (o == null || Orders.item(o, "Passengers", "CusPassenger_ID", num(p, "PassgerID")) == null)
			return Service.fail("没有该旅客");
		JsonObject subs = o.getAsJsonObject("Subs"), old = subs.getAsJsonObject(id);
		if (save != (old == null))
			return Service.fail(save ? "旅客附加项已保存" : "没有该旅客的附加项");
		JsonObject t = obj("Room", Math.min(num(p, "SingRoomNum"), 1), "NoBed", Math.min(num(p, "Nobed"), 1), "BagOut", 0, "BagRet", 0,
				"Opt", 0);
		for (JsonElement e : JsonParser.parseString(p.get("oldSupProDataListStr")).getAsJsonArray()) {
			JsonObject it = e.getAsJsonObject();
			JsonArray pk = it.has("PackageList") ? it.getAsJsonArray("PackageList") : new JsonArray();
			if (s(it, "SubProID").equals(c.ticket) && pk.size() > 1 && c.airline().equals("FD")) {
				t.addProperty("BagOut", Math.min(Orders.cnt(pk.get(0).getAsJsonObject(), "PackageNumCount"), 1));
				t.addProperty("BagRet", Math.min(Orders.cnt(pk.get(1).getAsJsonObject(), "PackageNumCount"), 1));
			} else if (s(it, "SubProID").equals(c.option()) && s(it, "IsBuy").equals("1"))
				t.addProperty("Opt", 1);
		}
		subs.add(id, t);
		int[] took = Orders.took(o);
		if (took[1] > n(o, "BagOut") || took[2] > n(o, "BagRet") || took[3] > Orders.num(o, c.room()) || took[4] > n(o, "NoBed")
				|| took[5] > Orders.num(o, c.option())) {
			if (old == null)
				subs.remove(id);
			else
				subs.add(id, old);
			return Service.fail("余位不足");
		}
		return Service.ok(save ? "保存成功" : "修改成功", null);
	}
}
