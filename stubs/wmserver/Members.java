/* Back-end replacement (not the real server): MemberService.asmx's account operations (MemberService hands them
   over): recharge and spending records, cash coupons, travellers' document photos, in-site letters ("letters") and
   the tour notice ("notices" of a departure). */
package wmserver;

import static wmserver.Orders.n;
import static wmserver.Orders.obj;
import static wmserver.Orders.s;
import static wmserver.Orders.str;
import static wmserver.ProductService.num;

import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import wmserver.Orders.Combo;

final class Members {
	private Members() {
	}

	static String call(String method, Map<String, String> p) {
		synchronized (Store.class) {
			JsonObject o = Orders.order(num(p, "orderid"));
			switch (method) {
			case "GetRechargeRecordList":
				return records(Orders.rows("rechargeRecords", "LoginID", p.get("loginid")), "CPVARRecord_AddTime", p, "暂无充值记录");
			case "GetConsumeRecordList":
				return records(Orders.rows("consumeRecords", "LoginID", p.get("loginid")), "CPVACRecord_AddTime", p, "暂无交易记录");
			case "GetCashCouponList":
				return records(Orders.coupons(p.get("loginid"), false), null, p, "暂无优惠券");
			case "LoadPasenagerImage":
				return o == null ? Service.fail("没有该订单") : Service.ok("", o.get("Images"));
			case "UploadImg":
				if (o == null)
					return Service.fail("没有该订单");
				int id = Orders.nextId(Orders.all("Images"), "CusOPMaterial_ID", 8001);
				String url = "upload/passenger/" + id + ".jpg";
				Store.files.put("/" + url, Base64.getMimeDecoder().decode(p.get("imgStr")));
				o.getAsJsonArray("Images").add(obj("CusOPMaterial_ID", id, "CusOPMaterial_Url", url));
				return Service.ok(str(id), url);
			case "DeletePasenagerImage":
				for (JsonObject r : Orders.rows("orders", null, null))
					for (JsonElement e : r.getAsJsonArray("Images"))
						if (s(e.getAsJsonObject(), "CusOPMaterial_ID").equals(p.get("imgID"))) {
							r.getAsJsonArray("Images").remove(e);
							Store.files.remove("/" + s(e.getAsJsonObject(), "CusOPMaterial_Url").replace('\\', '/'));
							return Service.ok("删除成功", null);
						}
				return Service.fail("没有该图片");
			case "GetCustomInterLetter":
				JsonArray letters = new JsonArray();
				for (JsonObject r : Orders.rows("letters", "LoginID", p.get("powerid")))
					if (num(p, "letterid") == 0 || num(p, "letterid") == n(r, "CPCILetter_ID")) {
						JsonObject l = r.deepCopy();
						l.addProperty("CPLTPRelation_StateType_Name", n(r, "CPLTPRelation_StateType_ID") == 1 ? "未读" : "已读");
						letters.add(l);
					}
				return Service.ok("", letters);
			case "UpdateCustomInterLetterState":
				JsonObject letter = Orders.find("letters", "CPLTPRelation_ID", num(p, "cpltprelationid"));
				if (letter == null)
					return Service.fail("没有该站内信");
				letter.addProperty("CPLTPRelation_StateType_ID", 2);
				return Service.ok("", null);
			case "GetRegimentNoticeInfo":
				return notice(o);
			default:
				return null;
			}
		}
	}

	/** A login's records, newest first (by time key; none: as stored), paged; the total in Message. */
	private static String records(List<JsonObject> list, String time, Map<String, String> p, String none) {
		if (list.isEmpty())
			return Service.fail(none);
		if (time != null)
			list.sort((x, y) -> s(y, time).compareTo(s(x, time)));
		JsonArray page = new JsonArray();
		for (JsonElement e : Orders.page(list, num(p, "startindex"), num(p, "endindex"))) {
			JsonObject r = e.getAsJsonObject().deepCopy();
			r.addProperty("CusACCPInfo_Name", s(UserService.find("LoginID", s(r, "LoginID")), "CusACCPInfo_Name"));
			page.add(r);
		}
		return Service.ok(str(list.size()), page);
	}

	/**
	 * The tour notice of a fully paid order whose departure has a published notice ("notices") and whose travellers are all
	 * entered, at least one with a phone; otherwise IsSucess false with the counts the app explains it by.
	 */
	private static String notice(JsonObject o) {
		Combo c = o == null ? null : Orders.combo(n(o, "CombProID"));
		JsonObject note = c == null ? null : Orders.find("notices", "BusiCombPro_ID", c.id);
		JsonArray people = o == null ? new JsonArray() : o.getAsJsonArray("Passengers"), flights = new JsonArray();
		int phones = 0;
		for (JsonElement e : people)
			phones += s(e.getAsJsonObject(), "CusPassenger_Mobile").isEmpty() ? 0 : 1;
		JsonObject d = obj("FormalType", o == null || n(o, "TypeID") == 10 ? 0 : n(o, "FormalType"), "RegimentNoticePublishState",
				note == null ? 0 : 1, "OrderNum", o == null ? 0 : Orders.persons(o) + n(o, "Baby"), "InputPassengerNum", people.size(),
				"NeedSurePassengerNum", phones == 0 ? 1 : 0, "TotalAmount", o == null ? 0 : n(o, "Total"), "PayAmount",
				o == null ? 0 : n(o, "Paid"));
		if (n(d, "FormalType") != 1 || note == null || n(d, "OrderNum") > people.size() || phones == 0)
			return Service.reply(false, "出团通知书暂不能查看", d);
		for (int k = 0; k < c.legs.size(); k++)
			flights.add(obj("FlightTicketDate", LocalDate.parse(c.date.substring(0, 10)).plusDays(n(c.legs.get(k).getAsJsonObject(),
					"BusiLLRelation_DayNo") - 1).toString(), "BACCodeCName", c.leg(k, "BACCode_CName"), "FlightInfoCode",
					c.leg(k, "BFInfo_Code"), "FlightInfoFromTime", c.leg(k, "BFInfo_From_Time"), "FlightInfoToTime",
					c.leg(k, "BFInfo_To_Time"), "FlightFromCityName", c.leg(k, "BusiFLegs_FromCity_Name"), "FlightFromAptCode",
					c.leg(k, "BFInfo_From_Code"), "FlightToCityName", c.leg(k, "BusiFLegs_ToCity_Name"), "FlightToAptCode",
					c.leg(k, "BFInfo_To_Code")));
		d.add("NoticeGatherInfo", obj("BusiCPAttribute_GatherTime", s(note, "GatherTime"), "BusiCPAttribute_GatherPlace",
				s(note, "GatherPlace")));
		d.add("NoticeLeaderInfo", note.get("Leaders"));
		d.add("NoticeFlightInfo", flights);
		d.add("NoticePassengerInfo", people);
		return Service.ok("", d);
	}
}
