/* Back-end replacement (not the real server): ProductService.asmx, product lines, departures (combos), sale
   departures, free-travel packages and flights, from the store's "lines", "combos", "discounts", "freedomLines",
   "tickets", "serviceTypes" and "cities". */
package wmserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ProductService implements Service {
	@Override
	public String call(String method, Map<String, String> p) {
		synchronized (Store.class) {
			switch (method) {
			case "GetQuickSearch":
				return quickSearch(num(p, "gradenum"), num(p, "startmonth"), num(p, "cityid"));
			case "GetProductList":
				return productList(p);
			case "GetDiscountProduct":
				return discounts(num(p, "fromcityid"), num(p, "gradenum"));
			case "GetOneLineForProduct":
				return oneLine(num(p, "combolineid"), num(p, "servicetypeid"), num(p, "startcityid"));
			case "GetComboProductInfo":
				return combos(num(p, "servicetypeid"), num(p, "startcityid"));
			case "GetFreadomTripProductInfo":
				return freedom(num(p, "combolineid"), num(p, "flighttickettourlineid"), num(p, "hotellineid"));
			case "GetFlightInfoByCombProID":
				JsonObject combo = row("combos", "BusiCombPro_ID", num(p, "comboproid"));
				JsonObject line = combo == null ? null : row("lines", "BusiCombLine_ID", i(combo, "BusiCombPro_Line_ID"));
				return line == null ? CusOrderService.flights(num(p, "comboproid")) : Service.ok("", line.get("Flights"));
			case "GetFlightInfoByTicketID":
				JsonObject ticket = row("tickets", "FlightTicketID", num(p, "ticketid"));
				JsonObject tour = ticket == null ? null : tourLine(i(ticket, "FlightTicketTourLineID"));
				return tour == null ? Service.fail("没有该机票") : Service.ok("", tour.get("Flights"));
			case "AddFreadomTripProduct":
				return CusOrderService.addFreeTrip(p);
			default:
				return null;
			}
		}
	}

	/** Grades of the lines on sale from cityid, and start cities of the lines on sale at gradenum (0 = any). */
	private static String quickSearch(int gradenum, int month, int cityid) {
		TreeSet<Integer> grades = new TreeSet<Integer>(), cities = new TreeSet<Integer>();
		for (JsonObject line : rows("lines")) {
			if (onSale(line, month, "", "").isEmpty())
				continue;
			if (cityid == 0 || cityid == i(line, "BusiCLAttribute_FlightFromCity_ID"))
				grades.add(grade(line));
			if (gradenum == 0 || gradenum == grade(line))
				cities.add(i(line, "BusiCLAttribute_FlightFromCity_ID"));
		}
		JsonObject data = new JsonObject();
		JsonArray a = new JsonArray();
		for (int g : gradeNames(grades).keySet())
			a.add(gradeRow(g));
		data.add("SaleingGrades", a);
		a = new JsonArray();
		for (int c : cities)
			a.add(copy(row("cities", "BProCity_ID", c), "BProCity_ID", "BProCity_Name"));
		data.add("SaleingCitys", a);
		return Service.ok("", data);
	}

	/** Lines by service type, grade, start city and departure month/dates, with seats left; startIndex..endIndex (1-based). */
	private static String productList(Map<String, String> p) {
		int type = num(p, "sevicetypeid"), grade = num(p, "gradenum"), city = num(p, "startctiyid");
		int from = Math.max(1, num(p, "startIndex")), to = num(p, "endIndex"), n = 0;
		JsonArray data = new JsonArray();
		for (JsonObject line : rows("lines")) {
			List<JsonObject> deps = onSale(line, num(p, "startmonth"), p.get("startdate"), p.get("enddate"));
			if (type != 0 && type != i(line, "BSType_ID") || grade != 0 && grade != grade(line)
					|| city != 0 && city != i(line, "BusiCLAttribute_FlightFromCity_ID") || deps.isEmpty())
				continue;
			if (++n < from || to > 0 && n > to)
				continue;
			JsonObject r = copy(line, "BusiCombLine_ID", "BusiCombLine_Title", "CPProImage_Url", "BusiCLAttribute_FlightFromCity_ID");
			r.add("BusiCLAttribute_ServiceType_ID", line.get("BSType_ID"));
			r.addProperty("MinPrice", String.valueOf(minPrice(deps)));
			r.add("LineCombProInfos", shortDates(deps));
			r.add("LinePropertys", propertys(line));
			data.add(r);
		}
		return Service.ok("", data);
	}

	/** Sale departures with seats left, by the line's start city and grade (0 = any). */
	private static String discounts(int cityid, int gradenum) {
		JsonArray a = new JsonArray();
		for (JsonObject d : rows("discounts")) {
			JsonObject combo = row("combos", "BusiCombPro_ID", i(d, "BusiCombPro_ID"));
			JsonObject line = row("lines", "BusiCombLine_ID", i(combo, "BusiCombPro_Line_ID"));
			JsonObject type = type(line);
			int city = i(line, "BusiCLAttribute_FlightFromCity_ID"), price = i(combo, "BusiCPCSInfo_Agent_Price");
			if (i(combo, "BusiCombPro_Remain_Num") <= 0 || cityid != 0 && cityid != city
					|| gradenum != 0 && gradenum != grade(line))
				continue;
			JsonObject r = combo.deepCopy();
			r.add("BSEType_Name", line.get("BSEType_Name"));
			r.add("BSType_GradeName", type.get("BSType_GradeName"));
			r.add("BSType_Grade_Num", type.get("BSType_Grade_Num"));
			r.add("BusiCLAttribute_ServiceType_ID", line.get("BSType_ID"));
			r.addProperty("BusiCLAttribute_FlightFromCity_ID", city);
			r.add("BusiCLAttribute_FlightFromCity_Name", row("cities", "BProCity_ID", city).get("BProCity_Name"));
			r.add("BusiCombPro_Plan_Num", combo.get("BusiCombPro_Person_Num"));
			r.addProperty("BusiCombPro_OrderAdult_Num", i(combo, "BusiCombPro_Person_Num") - i(combo, "BusiCombPro_Remain_Num"));
			r.addProperty("CPDPACRelation_Save_Rate", String.format(java.util.Locale.ROOT, "%.1f", 10.0 * i(d, "Discount_Price") / price));
			for (String k : new String[] { "IconUrl", "Discount_Price", "Discount_ChildPrice", "Discount_BabyPrice" })
				r.add("CPDPACRelation_" + k, d.get(k));
			a.add(r);
		}
		JsonObject data = new JsonObject();
		data.add("DiscountProActivity", a);
		return Service.ok("", data);
	}

	/** One line by id, else by service type and start city; its departures with seats left and its notes. */
	private static String oneLine(int id, int type, int city) {
		JsonObject line = row("lines", "BusiCombLine_ID", id);
		for (JsonObject l : rows("lines"))
			if (line == null && type == i(l, "BSType_ID") && city == i(l, "BusiCLAttribute_FlightFromCity_ID"))
				line = l;
		if (line == null)
			return Service.fail("没有该线路");
		List<JsonObject> deps = onSale(line, 0, "", "");
		JsonObject r = copy(line, "BusiCombLine_Title", "BusiCLAttribute_FromTo_Name");
		r.add("BSType_Grade_Num", type(line).get("BSType_Grade_Num"));
		r.addProperty("MinPrice", minPrice(deps));
		r.add("LineCombProInfos", shortDates(deps));
		r.add("LineImage", copy(line, "CPProImage_Url"));
		r.add("LinePropertys", propertys(line));
		JsonArray items = new JsonArray(), values = new JsonArray();
		String[][] notes = { { "费用说明", "CostDes" }, { "预订须知", "PayDes" } };
		for (int k = 0; k < notes.length; k++) {
			JsonObject item = new JsonObject(), value = new JsonObject();
			item.addProperty("CPLIPurchased_ID", k + 1);
			item.addProperty("CPLIPurchased_Name", notes[k][0]);
			value.addProperty("CP_LIPValue_Purchased_ID", k + 1);
			value.add("CP_LIPValue_Value", line.get(notes[k][1]));
			items.add(item);
			values.add(value);
		}
		r.add("LineItemsPurchased", items);
		r.add("LineItemsPurchasedValue", values);
		return Service.ok("", r);
	}

	/** Every departure (sold out too) of the line with this service type and start city; one on sale at its sale prices. */
	private static String combos(int type, int city) {
		JsonArray a = new JsonArray();
		for (JsonObject line : rows("lines"))
			if (type == i(line, "BSType_ID") && city == i(line, "BusiCLAttribute_FlightFromCity_ID"))
				for (JsonObject c : departures(line)) {
					JsonObject r = c.deepCopy(), sale = row("discounts", "BusiCombPro_ID", i(c, "BusiCombPro_ID"));
					for (String k : new String[] { "", "Child", "Baby" })
						if (sale != null)
							r.add("BusiCPCSInfo_Agent_" + k + "Price", sale.get("Discount_" + k + "Price"));
					r.add("BSEType_Name", line.get("BSEType_Name"));
					r.addProperty("IsCheck", false);
					a.add(r);
				}
		return a.size() == 0 ? Service.fail("暂无团期") : Service.ok("", a);
	}

	/** A free-travel line's routes and hotels, and the packages (ticket + hotel) of one route and hotel (first when 0 or unknown). */
	private static String freedom(int lineId, int tourId, int hotelId) {
		JsonObject line = row("freedomLines", "BusiCLAttribute_Line_ID", lineId);
		if (line == null)
			return Service.fail("没有该线路");
		JsonArray routes = line.getAsJsonArray("TourLines"), hotels = line.getAsJsonArray("Hotels");
		JsonObject tour = pick(routes, "FlightTicketTourLineID", tourId), hotel = pick(hotels, "BusiHotelLine_ID", hotelId);
		JsonArray products = new JsonArray();
		for (JsonObject t : rows("tickets")) {
			if (i(t, "FlightTicketTourLineID") != i(tour, "FlightTicketTourLineID"))
				continue;
			JsonObject r = copy(t, "FlightTicketID", "FlightTicketDate", "BusiFTicketRemainNum", "BabyPrice");
			r.addProperty("AdultPrice", i(t, "AdultPrice") + i(hotel, "AdultPrice"));
			r.addProperty("ChildPrice", i(t, "ChildPrice") + i(hotel, "ChildPrice"));
			r.addProperty("MarketPrice", String.valueOf(i(t, "MarketPrice") + i(hotel, "AdultPrice")));
			r.add("LeaveNum", t.get("BusiFTicketRemainNum"));
			r.add("TripDays", line.get("TripDays"));
			r.add("IconUrl", line.get("IconUrl"));
			r.add("FilghtTourLineID", tour.get("FlightTicketTourLineID"));
			r.add("FilghtFromCityID", tour.get("BSEType_StartCity_ID"));
			r.add("FilghtFromCityName", tour.get("BSEType_StartCity_Name"));
			r.add("StartEndTypeID", tour.get("BSEType_ID"));
			r.add("StartEndTypeName", tour.get("BSEType_Name"));
			r.add("HotelLineID", hotel.get("BusiHotelLine_ID"));
			r.add("HotelTitle", hotel.get("BusiHotelLine_Name"));
			products.add(r);
		}
		JsonObject data = new JsonObject();
		data.add("FreadomTripFilghtTicketInfos", routes);
		data.add("FreadomTripHotelInfos", hotels);
		data.add("FreadomTripProductInfos", products);
		return Service.ok("", data);
	}

	/** The element whose key holds id, else the first. */
	private static JsonObject pick(JsonArray a, String key, int id) {
		for (JsonElement e : a)
			if (i(e.getAsJsonObject(), key) == id)
				return e.getAsJsonObject();
		return a.get(0).getAsJsonObject();
	}

	/** The tour line (flight route) of any free-travel line, or null. */
	static JsonObject tourLine(int id) {
		for (JsonObject l : rows("freedomLines"))
			for (JsonElement e : l.getAsJsonArray("TourLines"))
				if (i(e.getAsJsonObject(), "FlightTicketTourLineID") == id)
					return e.getAsJsonObject();
		return null;
	}

	/** A line's departures in date order. */
	static List<JsonObject> departures(JsonObject line) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : rows("combos"))
			if (i(c, "BusiCombPro_Line_ID") == i(line, "BusiCombLine_ID"))
				list.add(c);
		list.sort(Comparator.comparing(c -> c.get("BusiCombPro_Date").getAsString()));
		return list;
	}

	/** Departures with seats left, in the month (0 = any) and between the dates ("" or absent = open). */
	private static List<JsonObject> onSale(JsonObject line, int month, String from, String to) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : departures(line)) {
			String date = c.get("BusiCombPro_Date").getAsString().substring(0, 10);
			if (i(c, "BusiCombPro_Remain_Num") > 0 && (month == 0 || month == Integer.parseInt(date.substring(5, 7)))
					&& (from == null || date.compareTo(from) >= 0) && (to == null || to.isEmpty() || date.compareTo(to) <= 0))
				list.add(c);
		}
		return list;
	}

	private static int minPrice(List<JsonObject> deps) {
		int min = 0;
		for (JsonObject c : deps)
			min = min == 0 ? i(c, "BusiCPCSInfo_Agent_Price") : Math.min(min, i(c, "BusiCPCSInfo_Agent_Price"));
		return min;
	}

	private static JsonArray shortDates(List<JsonObject> deps) {
		JsonArray a = new JsonArray();
		for (JsonObject c : deps) {
			JsonObject d = new JsonObject();
			d.addProperty("BusiCombPro_ShortDate", c.get("BusiCombPro_Date").getAsString().substring(5, 10));
			a.add(d);
		}
		return a;
	}

	/** The line's "Propertys" ({ID, Name, Values}) in the beans' nesting. */
	private static JsonArray propertys(JsonObject line) {
		JsonArray a = new JsonArray();
		for (JsonElement e : line.getAsJsonArray("Propertys")) {
			JsonObject src = e.getAsJsonObject(), prop = new JsonObject(), r = new JsonObject();
			prop.add("CPPProperty_ID", src.get("ID"));
			prop.add("CPPProperty_Name", src.get("Name"));
			r.add("ProductProperty", prop);
			JsonArray values = new JsonArray();
			for (JsonElement v : src.getAsJsonArray("Values")) {
				JsonObject value = new JsonObject(), w = new JsonObject();
				value.add("CPPPValue_Value", v);
				w.add("PropertyValue", value);
				values.add(w);
			}
			r.add("PropertyValues", values);
			a.add(r);
		}
		return a;
	}

	/** Grade number -> grade name, of the given grades (all service types' grades when null). */
	static TreeMap<Integer, String> gradeNames(java.util.Set<Integer> grades) {
		TreeMap<Integer, String> m = new TreeMap<Integer, String>();
		for (JsonObject t : rows("serviceTypes"))
			if (grades == null || grades.contains(i(t, "BSType_Grade_Num")))
				m.put(i(t, "BSType_Grade_Num"), t.get("BSType_GradeName").getAsString());
		return m;
	}

	static JsonObject gradeRow(int grade) {
		JsonObject r = new JsonObject();
		r.addProperty("BSType_Grade_Num", grade);
		r.addProperty("BSType_GradeName", gradeNames(null).get(grade));
		return r;
	}

	static JsonObject type(JsonObject line) {
		return row("serviceTypes", "BSType_ID", i(line, "BSType_ID"));
	}

	static int grade(JsonObject line) {
		return i(type(line), "BSType_Grade_Num");
	}

	static List<JsonObject> rows(String section) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : Store.db().getAsJsonArray(section))
			list.add(e.getAsJsonObject());
		return list;
	}

	/** The row of the section whose key holds id, or null. */
	static JsonObject row(String section, String key, int id) {
		for (JsonObject r : rows(section))
			if (i(r, key) == id)
				return r;
		return null;
	}

	static JsonObject copy(JsonObject src, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys)
			r.add(k, src.get(k));
		return r;
	}

	static int i(JsonObject o, String key) {
		return o.get(key).getAsInt();
	}

	/** An int parameter; absent or not a number gives 0. */
	static int num(Map<String, String> p, String key) {
		try {
			return Integer.parseInt(p.get(key).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
