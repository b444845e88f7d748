/* Back-end replacement (not the real server): the one in-memory store, loaded from seed.json, and stored files. */
package wmserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Store {
	/** Files services stored, by URL path; GET serves them. */
	public static final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private static JsonObject db;

	private Store() {
	}

	/** The store; services synchronize on Store.class when they change it. */
	public static synchronized JsonObject db() {
		if (db == null) {
			try {
				db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/wmserver/seed.json")),
						StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return db;
	}
}
