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

	private static String login(JsonObject a, String error) {
		if (a == null)
			return Service.fail(error);
		JsonObject data = new JsonObject();
		for (String k : new String[] { "LoginName", "LoginID", "CusACInfo_ID", "CusACCPInfo_ID", "CusACCPInfo_Name", "PowerItems" })
			data.add(k, a.get(k));
		return Service.ok("登录成功", data);
	}
}
