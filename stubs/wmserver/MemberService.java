/* Back-end replacement (not the real server): MemberService.asmx, member figures from the store's "accounts"
   and "coupons". */
package wmserver;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MemberService implements Service {
	@Override
	public String call(String method, Map<String, String> p) {
		synchronized (Store.class) {
			switch (method) {
			case "GetMemberNum":
				JsonObject a = UserService.find("LoginID", p.get("loginid"));
				if (a == null)
					return Service.fail("用户不存在");
				JsonObject data = ProductService.copy(a, "AccountAmount", "CreditAmount", "IntegralNum");
				int coupons = 0;
				if (Store.db().has("coupons"))
					for (JsonElement e : Store.db().getAsJsonArray("coupons")) {
						JsonObject c = e.getAsJsonObject();
						if (c.get("LoginID").equals(a.get("LoginID")) && !(c.has("Used") && c.get("Used").getAsBoolean()))
							coupons++;
					}
				data.addProperty("CashCouponNum", coupons);
				return Service.ok("", data);
			default:
				return null;
			}
		}
	}
}
