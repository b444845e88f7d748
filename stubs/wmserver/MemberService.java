/* Back-end replacement (not the real server): MemberService.asmx, member figures from the store's "accounts"
   and "coupons"; its other operations are Members'. */
package wmserver;

import java.util.Map;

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
				data.addProperty("CashCouponNum", Orders.coupons(p.get("loginid"), true).size());
				return Service.ok("", data);
			default:
				return Members.call(method, p);
			}
		}
	}
}
