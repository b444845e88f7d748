/* Back-end replacement (not the real server): BannerServer.asmx, home banners, start cities by diamond grade and
   grades by city, from the store's "banners", "cities", "lines", "serviceTypes" and "freedomLines". */
package wmserver;

import static wmserver.ProductService.copy;
import static wmserver.ProductService.grade;
import static wmserver.ProductService.i;
import static wmserver.ProductService.num;
import static wmserver.ProductService.rows;

import java.util.Map;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class BannerServer implements Service {
	@Override
	public String call(String method, Map<String, String> p) {
		boolean empty = "true".equals(p.get("emptygrade"));
		synchronized (Store.class) {
			switch (method) {
			case "GetCPAdvertise":
				JsonObject city = new JsonObject(), data = new JsonObject();
				for (int g = 3; g <= 5; g++)
					city.add("Grade" + g + "City", cities(g, false));
				JsonArray free = new JsonArray();
				for (JsonObject l : rows("freedomLines")) {
					JsonObject r = copy(l, "BusiCLAttribute_Line_ID", "CPAdvertise_Title");
					JsonArray routes = new JsonArray();
					for (JsonElement e : l.getAsJsonArray("TourLines")) {
						JsonObject route = copy(e.getAsJsonObject(), "BSEType_StartCity_Name", "FlightTicketTourLineID");
						route.add("CopyBusiCLAttribute_Line_ID", l.get("BusiCLAttribute_Line_ID"));
						routes.add(route);
					}
					r.add("FreadomTripCity", routes);
					free.add(r);
				}
				data.add("City", city);
				data.add("FreadomTripLineCity", free);
				return Service.ok("", data);
			case "GetCPAdvertiseImage":
				JsonArray images = new JsonArray();
				for (JsonObject b : rows("banners"))
					if (i(b, "Type") == num(p, "type"))
						images.add(copy(b, "CPBVIRelation_Url"));
				return Service.ok("", images);
			case "GetCitysByGradeNum":
				return Service.ok("", cities(num(p, "gradenum"), empty));
			case "GetGradeNumsByCity":
				TreeSet<Integer> grades = new TreeSet<Integer>();
				for (JsonObject l : rows("lines"))
					if (num(p, "cityid") == 0 || num(p, "cityid") == i(l, "BusiCLAttribute_FlightFromCity_ID"))
						grades.add(grade(l));
				JsonArray a = new JsonArray();
				for (int g : ProductService.gradeNames(empty ? null : grades).keySet())
					a.add(ProductService.gradeRow(g));
				return Service.ok("", a);
			default:
				return null;
			}
		}
	}

	/** Start cities with a line of the grade (0 = any) and that line's ids; with empty, the other cities too (ids 0). */
	private static JsonArray cities(int gradenum, boolean empty) {
		JsonArray a = new JsonArray();
		for (JsonObject c : rows("cities")) {
			JsonObject line = null;
			for (JsonObject l : rows("lines"))
				if (line == null && i(l, "BusiCLAttribute_FlightFromCity_ID") == i(c, "BProCity_ID")
						&& (gradenum == 0 || gradenum == grade(l)))
					line = l;
			if (line == null && !empty)
				continue;
			JsonObject r = copy(c, "BProCity_ID", "BProCity_Name");
			r.addProperty("BusiCLAttribute_Line_ID", line == null ? 0 : i(line, "BusiCombLine_ID"));
			r.addProperty("BSType_ID", line == null ? 0 : i(line, "BSType_ID"));
			a.add(r);
		}
		return a;
	}
}
