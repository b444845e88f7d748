/* Back-end replacement (not the real server): UserService.asmx, accounts and logins, from the store's "accounts". */
package wmserver;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UserService implements Service {
	@Override
	public String call(String method, Map<String, String> params) {
		switch (method) {
		case "CheckAccount":
			JsonObject a = find("LoginName", params.get("LoginName"));
			return login(a != null && a.get("Password").getAsString().equals(params.get("Password")) ? a : null, "用户名或密码错误");
		case "PeerLogin":
			return login(find("AccessPassword", params.get("Password")), "访问密码错误");
		case "QQQuickLogin":
			return login(find("QQOpenID", params.get("openID")), "该QQ尚未绑定账号");
		case "GetAndroidVersion":
			return Service.ok("", Store.db().get("appVersion"));
		case "GetDefaultCity":
			return defaultCity(params.get("CityName"), params.get("ProvinceName"));
		case "ValidatePwd":
		case "ChangePwd":
			return password(method, params);
		default:
			return null;
		}
	}

	/** The account whose key holds value (a non-empty text), or null. */
	static JsonObject find(String key, String value) {
		synchronized (Store.class) {
			for (JsonElement e : Store.db().getAsJsonArray("accounts")) {
				JsonObject a = e.getAsJsonObject();
				if (value != null && !value.isEmpty() && a.has(key) && a.get(key).getAsString().equals(value))
					return a;
			}
		}
		return null;
	}

	/** ValidatePwd checks account pid's password pwd; ChangePwd then makes pwd2 its password. */
	private static String password(String method, Map<String, String> params) {
		JsonObject a = find("LoginID", params.get("pid"));
		String pwd2 = params.get("pwd2");
		if (a == null || !a.get("Password").getAsString().equals(params.get("pwd")))
			return Service.fail("原密码错误");
		if (method.equals("ValidatePwd"))
			return Service.ok("验证成功", null);
		if (pwd2 == null || pwd2.length() < 6)
			return Service.fail("新密码长度不能小于六位");
		synchronized (Store.class) {
			a.addProperty("Password", pwd2);
		}
		return Service.ok("修改密码成功", null);
	}

	/** The bare id of the city named by the location ("深圳市" is 深圳), else of one in its province, else of the first city. */
	private static String defaultCity(String city, String province) {
		synchronized (Store.class) {
			java.util.List<JsonObject> cities = ProductService.rows("cities");
			JsonObject found = null;
			for (JsonObject c : cities)
				if (city != null && city.startsWith(c.get("BProCity_Name").getAsString()))
					return c.get("BProCity_ID").getAsString();
				else if (found == null && province != null && province.startsWith(c.get("Province").getAsString()))
					found = c;
			return (found == null ? cities.get(0) : found).get("BProCity_ID").getAsString();
		}
	}

	private static String login(JsonObject a, String error) {
		if (a == null)
			return Service.fail(error);
		JsonObject data = new JsonObject();
		for (String k : new String[] { "LoginName", "LoginID", "CusACInfo_ID", "CusACCPInfo_ID", "CusACCPInfo_Name", "PowerItems" })
			data.add(k, a.get(k));
		return Service.ok("登录成功", data);
	}
}
