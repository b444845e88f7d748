/* Back-end replacement (not the real server): MemberOrderService.asmx, my orders: the store's "orders" of one login
   (or of its whole customer with isAll), filtered by the order-list pop-up's choices, paged, and their counts. */
package wmserver;

import static wmserver.Orders.n;
import static wmserver.Orders.obj;
import static wmserver.Orders.s;
import static wmserver.Orders.str;
import static wmserver.ProductService.num;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import wmserver.Orders.Combo;

public class MemberOrderService implements Service {
	@Override
	public String call(String method, Map<String, String> p) {
		synchronized (Store.class) {
			boolean all = "true".equals(p.get("isAll"));
			List<JsonObject> mine = Orders.rows("orders", all ? "CusACInfo_ID" : "LoginID", p.get(all ? "customid" : "loginid"));
			mine.sort((x, y) -> n(y, "OrderID") - n(x, "OrderID"));
			switch (method) {
			case "GetMemberOrderList":
				List<JsonObject> list = new ArrayList<JsonObject>();
				String key = p.get("keyword") == null ? "" : p.get("keyword");
				for (JsonObject o : mine) {
					Combo c = Orders.combo(n(o, "CombProID"));
					if (is(o, c, num(p, "ordertypeid"), num(p, "paymentid")) && (c.title + c.code + n(o, "OrderID")).contains(key))
						list.add(row(o, c));
				}
				return Service.ok(str(list.size()), Orders.page(list, num(p, "startindex"), num(p, "endindex")));
			case "GetMemberOrderNum":
				int[] counts = new int[4];
				int[][] filters = { { 0, 0 }, { 1, 0 }, { 0, -1 }, { -1, 0 } };
				for (JsonObject o : mine)
					for (int k = 0; k < 4; k++)
						if (is(o, Orders.combo(n(o, "CombProID")), filters[k][0], filters[k][1]))
							counts[k]++;
				return Service.ok("", obj("AllOrderNum", counts[0], "ReserveOrderNum", counts[1], "NeedPayOrderNum", counts[2],
						"NotTripOrderNum", counts[3]));
			default:
				return null;
			}
		}
	}

	/** The pop-up's filters: ordertypeid 1 reserved, -1 not yet travelled; paymentid -1 unpaid; 0 any. */
	private static boolean is(JsonObject o, Combo c, int type, int payment) {
		boolean live = n(o, "TypeID") != 10;
		return (type != 1 || n(o, "TypeID") == 1) && (payment != -1 || live && n(o, "FormalType") == 0)
				&& (type != -1 || live && c.date.substring(0, 10).compareTo(LocalDate.now().toString()) >= 0);
	}

	private static JsonObject row(JsonObject o, Combo c) {
		JsonObject a = UserService.find("LoginID", s(o, "LoginID"));
		return obj("OrderID", n(o, "OrderID"), "OrderTypeID", n(o, "TypeID"), "OrderFormalType", n(o, "FormalType"), "PassagerTypeID",
				c.passType, "PassagerTypeName", c.passType == 1 ? "跟团游" : "自由行", "CombProID", c.id, "CombProCode", c.code,
				"CombLineTitle", c.title, "CombProDate", c.date, "GradeNum", c.grade, "GradeName", c.gradeName, "HotelDayNum",
				c.nights + 1, "HotelNightNum", c.nights, "OrderTotalAmount", str(n(o, "Total")), "OrderPayedAmount", str(n(o, "Paid")),
				"OrderPersonNum", n(o, "Adult"), "OrderChildNum", n(o, "Child"), "OrderBabyNum", n(o, "Baby"), "OrderOperatorID",
				n(o, "LoginID"), "OrderOperatorName", s(a, "CusACCPInfo_Name"), "OrderCustomID", n(o, "CusACInfo_ID"));
	}
}
