/* Back-end replacement (not the real server): one SOAP service, named like its .asmx, answering by method name. */
package wmserver;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public interface Service {
	/** The reply text (JSON or bare text), or null for an unknown method. */
	String call(String method, Map<String, String> params);

	static String ok(String message, Object data) {
		return reply(true, message, data);
	}

	static String fail(String message) {
		return reply(false, message, null);
	}

	static String reply(boolean ok, String message, Object data) {
		Gson gson = new Gson();
		JsonObject o = new JsonObject();
		o.addProperty("IsSucess", ok);
		o.addProperty("Message", message);
		o.add("Data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
		return gson.toJson(o);
	}
}
