/* Back-end replacement (not the real server): what the order, pay and member services share. A departure as an
   order sees it (a group-tour combo of "combos"/"lines", or a free-travel package of "freeCombos"/"tickets"/
   "freedomLines"), its sub-products (from "extras"), the store's "orders", their totals and sale records, coupons. */
package wmserver;

import static wmserver.ProductService.i;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Orders {
	static final DateTimeFormatter T = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

	private Orders() {
	}

	/** A departure: prices, deposit per person, seats, flight legs and the "extras" row of its line. */
	static final class Combo {
		int id, adult, child, baby, deposit, grade, passType, nights, base;
		String title, code, date, seType, gradeName, integral, ticket, seatKey;
		JsonArray legs, only;
		JsonObject seats, extra;

		int remain() {
			return i(seats, seatKey);
		}

		void take(int n) {
			seats.addProperty(seatKey, remain() - n);
		}

		String leg(int k, String key) {
			return s(legs.get(k).getAsJsonObject(), key);
		}

		/** The airline code of the outbound flight: FD has baggage, CX and OX a foreign-passport surcharge. */
		String airline() {
			return leg(0, "BFInfo_Code").substring(0, 2);
		}

		int x(String key) {
			return extra.has(key) ? i(extra, key) : 0;
		}

		String room() {
			return String.valueOf(base * 10 + 3);
		}

		String option() {
			return String.valueOf(base * 10 + 7);
		}
	}

	static Combo combo(int id) {
		Combo c = new Combo();
		c.id = id;
		JsonObject r = find("combos", "BusiCombPro_ID", id), f = find("freeCombos", "BusiCombPro_ID", id);
		if (r != null) {
			JsonObject line = find("lines", "BusiCombLine_ID", i(r, "BusiCombPro_Line_ID")), type = ProductService.type(line),
					sale = find("discounts", "BusiCombPro_ID", id);
			c.adult = sale != null ? i(sale, "Discount_Price") : i(r, "BusiCPCSInfo_Agent_Price");
			c.child = sale != null ? i(sale, "Discount_ChildPrice") : i(r, "BusiCPCSInfo_Agent_ChildPrice");
			c.baby = sale != null ? i(sale, "Discount_BabyPrice") : i(r, "BusiCPCSInfo_Agent_BabyPrice");
			c.deposit = i(r, "Deposit");
			c.title = s(line, "BusiCombLine_Title");
			c.code = s(r, "BusiCombPro_Code");
			c.date = s(r, "BusiCombPro_Date");
			c.seType = s(line, "BSEType_Name");
			c.grade = i(type, "BSType_Grade_Num");
			c.gradeName = s(type, "BSType_GradeName");
			c.passType = 1;
			c.integral = s(r, "Integral");
			c.legs = line.getAsJsonArray("Flights");
			c.seats = r;
			c.seatKey = "BusiCombPro_Remain_Num";
			c.ticket = String.valueOf(id);
			c.base = i(line, "BusiCombLine_ID");
			c.extra = find("extras", "Line", c.base);
			c.only = r.getAsJsonArray("SubPros");
		} else if (f != null) {
			JsonObject t = find("tickets", "FlightTicketID", i(f, "FlightTicketID")),
					line = find("freedomLines", "BusiCLAttribute_Line_ID", i(f, "LineID")),
					tour = ProductService.tourLine(i(t, "FlightTicketTourLineID")), hotel = item(line, "Hotels", "BusiHotelLine_ID", i(f, "HotelID"));
			c.adult = i(t, "AdultPrice") + i(hotel, "AdultPrice");
			c.child = i(t, "ChildPrice") + i(hotel, "ChildPrice");
			c.baby = i(t, "BabyPrice");
			c.deposit = i(t, "AdultPrice");
			c.title = s(line, "CPAdvertise_Title") + "(" + s(hotel, "BusiHotelLine_Name") + ")";
			c.code = "FT-" + i(t, "FlightTicketID") + "-" + i(hotel, "BusiHotelLine_ID");
			c.date = s(t, "FlightTicketDate");
			c.seType = s(tour, "BSEType_Name");
			c.gradeName = s(hotel, "BusiHotelLine_Name");
			c.passType = 2;
			c.integral = "0";
			c.legs = tour.getAsJsonArray("Flights");
			c.seats = t;
			c.seatKey = "BusiFTicketRemainNum";
			c.ticket = String.valueOf(i(t, "FlightTicketID"));
			c.base = i(line, "BusiCLAttribute_Line_ID");
			c.extra = find("extras", "FreeLine", c.base);
		} else
			return null;
		if (c.extra == null)
			c.extra = new JsonObject();
		c.nights = c.x("Nights");
		return c;
	}

	/**
	 * The sub-products in the app's order: must (the flight ticket, the single room: included, or selectable where the line's
	 * extras say RoomIncluded), then optional (one extra item). A combo's "SubPros" (types, e.g. ["3", "7"] without a flight,
	 * ["2", "2", "3"] with two flight tickets) picks them instead.
	 */
	static List<JsonObject> subPros(Combo c) {
		JsonObject t = obj("SubProID", c.ticket, "SubProTypeID", "2", "IsMust", "1", "IsIncludeSubPro", "1", "SubProName", "往返机票",
				"SubProTypeName", "机票", "ForeignPrice", str(c.x("ForeignPrice")), "comproState", "1");
		JsonArray flights = new JsonArray();
		for (int k = 0; k < c.legs.size(); k++) {
			JsonObject f = obj("FlightID", c.leg(k, "BFInfo_Code"), "FlightCode", c.leg(k, "BFInfo_Code"), "StartCity",
					c.leg(k, "BusiFLegs_FromCity_Name"), "ToCity", c.leg(k, "BusiFLegs_ToCity_Name"), "StartTime",
					c.leg(k, "BFInfo_From_Time"), "EndTime", c.leg(k, "BFInfo_To_Time"), "IsIncludePackage", "0");
			JsonArray packages = new JsonArray();
			packages.add(obj("PackageNum", "20", "Price", str(c.x("Baggage")), "PriceID", "1", "PackageNumCount", "0"));
			f.add("PackageList", packages);
			flights.add(f);
		}
		t.add("FlightInfoStrList", flights);
		List<JsonObject> list = new ArrayList<JsonObject>();
		list.add(t);
		list.add(obj("SubProID", c.room(), "SubProTypeID", "3", "IsMust", "2", "IsIncludeSubPro", c.extra.has("RoomIncluded") ? "2" : "1", "SubProTypeName", "单房差",
				"SubLineName", "单房差", "OptionStr", "1:" + c.x("RoomPrice"), "CountDays", str(c.nights), "comproState", "1"));
		if (c.extra.has("Option"))
			list.add(obj("SubProID", c.option(), "SubProTypeID", "7", "IsMust", "2", "IsIncludeSubPro", "2", "SubProTypeName", "自费项目",
					"SubLineName", s(c.extra, "Option"), "PersonPrice", str(c.x("OptionPrice")), "ChildPrice", str(c.x("OptionPrice")),
					"comproState", "1"));
		if (c.only == null)
			return list;
		List<JsonObject> some = new ArrayList<JsonObject>();
		for (JsonElement type : c.only)
			for (JsonObject sp : list)
				if (s(sp, "SubProTypeID").equals(type.getAsString())) {
					some.add(sp);
					break;
				}
		return some;
	}

	/** Prices and sub-products as GetcusCombProMessage and getAllOrderInfoList give them. */
	static JsonObject productInfo(Combo c) {
		List<JsonObject> sp = subPros(c);
		JsonObject d = new JsonObject();
		d.add("CombinationProduct", obj("BusiCombPrice", str(c.adult), "BusiCombAgentChildPrice", str(c.child), "BusiCombAgentBabyPrice",
				str(c.baby), "BusiCombDepositMoney", str(c.deposit)));
		d.add("SupProInOrderMust", array(sp.subList(0, Math.min(2, sp.size()))));
		d.add("SupProInOrderOptional", array(sp.subList(Math.min(2, sp.size()), sp.size())));
		d.add("SupProInOrderOnly", new JsonArray());
		d.add("ReturnSubproInOrder", new JsonArray());
		return d;
	}

	/** Reads the counts the app sends (AddOrderTran, EditOrderTran) into the order: people, then per sub-product. */
	static void counts(Combo c, JsonObject o, Map<String, String> p) {
		int a = ProductService.num(p, "AdultNums"), ch = ProductService.num(p, "ChlidNums"), b = ProductService.num(p, "BabyNums");
		int foreign = 0, out = 0, back = 0, rooms = 0, extra = 0;
		for (JsonElement e : JsonParser.parseString(p.get("subProInOrderListStr")).getAsJsonArray()) {
			JsonObject it = e.getAsJsonObject();
			String id = s(it, "SubProID");
			JsonArray pk = it.has("PackageList") ? it.getAsJsonArray("PackageList") : new JsonArray();
			if (c.ticket.equals(id)) {
				foreign = cnt(it, "ForeignNum");
				if (pk.size() > 1) {
					out = cnt(pk.get(0).getAsJsonObject(), "PackageNumCount");
					back = cnt(pk.get(1).getAsJsonObject(), "PackageNumCount");
				}
			} else if (c.room().equals(id))
				rooms = cnt(it, "SingleRoom");
			else if (c.option().equals(id))
				extra = cnt(it, "AdultNum");
		}
		boolean fd = c.airline().equals("FD"), fx = c.airline().equals("CX") || c.airline().equals("OX");
		o.addProperty("Adult", a);
		o.addProperty("Child", ch);
		o.addProperty("Baby", b);
		o.addProperty("NoBed", Math.min(ProductService.num(p, "NodbedNum"), ch));
		o.addProperty("Foreign", fx ? Math.min(foreign, a + ch + b) : 0);
		o.addProperty("BagOut", fd ? Math.min(out, a + ch + b) : 0);
		o.addProperty("BagRet", fd ? Math.min(back, a + ch + b) : 0);
		JsonObject nums = new JsonObject();
		nums.addProperty(c.room(), Math.min(rooms, a));
		nums.addProperty(c.option(), Math.min(extra, a + ch));
		o.add("Nums", nums);
	}

	static int total(Combo c, JsonObject o) {
		return n(o, "Adult") * c.adult + n(o, "Child") * c.child + n(o, "Baby") * c.baby + n(o, "NoBed") * (c.adult - c.child)
				+ n(o, "Foreign") * c.x("ForeignPrice") + (n(o, "BagOut") + n(o, "BagRet")) * c.x("Baggage")
				+ num(o, c.room()) * c.x("RoomPrice") * c.nights + num(o, c.option()) * c.x("OptionPrice");
	}

	static int persons(JsonObject o) {
		return n(o, "Adult") + n(o, "Child");
	}

	/** The order's counts and prices as the pay screen (detail false) and the order screens (detail true) read them. */
	static JsonObject sale(Combo c, JsonObject o, boolean detail) {
		JsonObject d = obj("ComProID", str(c.id), "OrderPersonNum", str(n(o, "Adult")), "OrderChildNum", str(n(o, "Child")),
				"OrderBabyNum", str(n(o, "Baby")), "OrderNoBedChild", str(n(o, "NoBed")), "OrderForeignNum", str(n(o, "Foreign")),
				"TotalAmount", str(n(o, "Total")), "SocialAmount", str(n(o, "Total")), "AdultPrice", str(c.adult), "ChildPrice",
				str(c.child), "BobyPrice", str(c.baby), "DepositMoney", str(c.deposit * (detail ? 1 : persons(o))), "OrderTypeID",
				str(n(o, "TypeID")), "OrderRemark", s(o, "Remark"));
		d.add("SaleNumRecordInfo", records(c, o, detail, false));
		return d;
	}

	/**
	 * One sale record per sub-product, in the sub-products' order. The pay screen prices the single room per stay, the
	 * order screens per night. getAllOrderInfoList (all) names the keys without underscores and adds what the
	 * travellers already took, in the positional CusOCPSNRecordNeed text the add-on screen parses.
	 */
	static JsonArray records(Combo c, JsonObject o, boolean perNight, boolean all) {
		int[] took = took(o);
		JsonArray a = new JsonArray();
		for (JsonObject sp : subPros(c)) {
			String type = s(sp, "SubProTypeID"), id = s(sp, "SubProID");
			JsonObject r = obj("CusOCPSNRecord_SubPro_TypeID", Integer.valueOf(type), "CusOCPSNRecord_SubPro_ID", Integer.valueOf(id),
					"BusiGSPRelation_IncludeType_ID", type.equals("7") ? 2 : 1, "LineName", s(sp, type.equals("2") ? "SubProName" : "SubLineName"),
					"CusOCPSNRecord_Num", type.equals("2") ? persons(o) + n(o, "Baby") : num(o, id), "CusOCPSNRecord_Price",
					type.equals("7") ? str(c.x("OptionPrice")) : "0", "SingRoomNum", num(o, c.room()), "NightNum", c.nights,
					"SingRoomPrice", str(c.x("RoomPrice") * (perNight ? 1 : c.nights)), "CusOCPSNRecord_ForeignPrice", str(c.x("ForeignPrice")));
			JsonArray packages = new JsonArray();
			for (int k = 0; type.equals("2") && k < c.legs.size(); k++)
				packages.add(obj("FlightID", c.leg(k, "BFInfo_Code"), "PackageNum", "20", "PackagePrice", str(c.x("Baggage")),
						"PackageNumCount", str(n(o, k == 0 ? "BagOut" : "BagRet"))));
			r.add("GetPackageList", packages);
			if (all) {
				JsonObject q = new JsonObject();
				for (String k : r.keySet())
					q.add(k.startsWith("CusOCPSNRecord_") ? k.replace("_", "") : k, r.get(k));
				q.addProperty("CusOCPSNRecordNeed", type.equals("2")
						? "F:0:0:" + d(n(o, "Foreign")) + ":0/F:0:0:" + d(took[0]) + "/G:" + took[1] + "/R:" + took[2]
						: type.equals("3") ? "N:0:0:0:" + d(n(o, "NoBed")) + "/N:0:0:" + d(took[4]) + ";SRoom:" + d(took[3])
								: "O/" + took[5]);
				r = q;
			}
			a.add(r);
		}
		return a;
	}

	/** What the travellers took: foreign passports, outbound and return baggage, single rooms, child beds, the extra item. */
	static int[] took(JsonObject o) {
		int[] t = new int[6];
		for (JsonElement e : o.getAsJsonArray("Passengers"))
			if (i(e.getAsJsonObject(), "CusPassenger_Nationality") == 2)
				t[0]++;
		String[] keys = { "BagOut", "BagRet", "Room", "NoBed", "Opt" };
		for (JsonElement e : o.getAsJsonObject("Subs").asMap().values())
			for (int k = 0; k < keys.length; k++)
				t[k + 1] += n(e.getAsJsonObject(), keys[k]);
		return t;
	}

	/** An account's cash coupons, each with its state (0 not activated, 1 valid, 2 used, 3 expired: a valid one past its end). */
	static List<JsonObject> coupons(String loginId, boolean validOnly) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		String now = LocalDateTime.now().format(T);
		for (JsonObject r : rows("coupons", "LoginID", loginId)) {
			JsonObject c = r.deepCopy();
			if (n(c, "CPCCRecord_State") == 1 && s(c, "CPCCRecord_End_Time").compareTo(now) < 0)
				c.addProperty("CPCCRecord_State", 3);
			if (!validOnly || n(c, "CPCCRecord_State") == 1)
				list.add(c);
		}
		return list;
	}

	/** The rows of a section (made when absent) whose key holds value; all rows when key is null. */
	static List<JsonObject> rows(String section, String key, String value) {
		JsonArray a = section(section);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			JsonObject r = e.getAsJsonObject();
			if (key == null || r.has(key) && r.get(key).getAsString().equals(value))
				list.add(r);
		}
		return list;
	}

	static JsonObject find(String section, String key, int id) {
		List<JsonObject> l = rows(section, key, String.valueOf(id));
		return l.isEmpty() ? null : l.get(0);
	}

	static JsonArray section(String name) {
		if (!Store.db().has(name))
			Store.db().add(name, new JsonArray());
		return Store.db().getAsJsonArray(name);
	}

	/** The element of o's list whose key holds id, or null. */
	static JsonObject item(JsonObject o, String list, String key, int id) {
		for (JsonElement e : o.getAsJsonArray(list))
			if (i(e.getAsJsonObject(), key) == id)
				return e.getAsJsonObject();
		return null;
	}

	static JsonObject order(int id) {
		return find("orders", "OrderID", id);
	}

	/** The order when the account (LoginName) belongs to the customer that holds it, else null. */
	static JsonObject owned(String loginName, int id) {
		JsonObject a = UserService.find("LoginName", loginName), o = order(id);
		return a != null && o != null && n(a, "CusACInfo_ID") == n(o, "CusACInfo_ID") ? o : null;
	}

	/** Every order's rows of a list (Passengers, Images). */
	static List<JsonObject> all(String list) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : rows("orders", null, null))
			for (JsonElement e : o.getAsJsonArray(list))
				l.add(e.getAsJsonObject());
		return l;
	}

	static int nextId(List<JsonObject> rows, String key, int first) {
		int id = first;
		for (JsonObject r : rows)
			id = Math.max(id, n(r, key) + 1);
		return id;
	}

	/** startIndex..endIndex (1-based, inclusive) of the list. */
	static JsonArray page(List<JsonObject> list, int from, int to) {
		int a = Math.min(Math.max(from, 1) - 1, list.size());
		return array(list.subList(a, Math.max(a, Math.min(to, list.size()))));
	}

	static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list)
			a.add(o);
		return a;
	}

	/** A JSON object of key, value pairs: numbers stay numbers, text stays text. */
	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < kv.length; k += 2)
			if (kv[k + 1] instanceof Number)
				o.addProperty((String) kv[k], (Number) kv[k + 1]);
			else if (kv[k + 1] instanceof JsonElement)
				o.add((String) kv[k], (JsonElement) kv[k + 1]);
			else
				o.addProperty((String) kv[k], (String) kv[k + 1]);
		return o;
	}

	static String s(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static int n(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsInt() : 0;
	}

	static int num(JsonObject o, String subProId) {
		return n(o.getAsJsonObject("Nums"), subProId);
	}

	/** A count the app sends as text: absent, empty or negative gives 0. */
	static int cnt(JsonObject o, String key) {
		try {
			return Math.max(0, Integer.parseInt(s(o, key).trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String str(int v) {
		return String.valueOf(v);
	}

	/** One digit, as the positional CusOCPSNRecordNeed text has room for. */
	private static int d(int v) {
		return Math.min(v, 9);
	}
}
