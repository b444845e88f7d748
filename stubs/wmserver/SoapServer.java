/* Back-end replacement (not the real server): SOAP 1.1 over HTTP on 127.0.0.1, reached through the JVM's HTTP proxy
   settings by every placeholder host the app names. POST dispatches to wmserver.<Service> (a SOAP body, or the form
   fields of /<Service>.asmx/<Method>, as the pay service's notice comes); GET serves files. */
package wmserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class SoapServer {
	private static final String ENV = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
			+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
	private static final Map<String, Service> services = new ConcurrentHashMap<String, Service>();
	private static int port;

	private SoapServer() {
	}

	/** Starts the server once and points http.proxyHost/http.proxyPort at it; returns its port. */
	public static synchronized int start() {
		if (port != 0)
			return port;
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.setExecutor(Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "wmserver");
				t.setDaemon(true);
				return t;
			}));
			server.createContext("/", SoapServer::handle);
			// Started from a daemon thread so that its dispatcher thread is a daemon too.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			port = server.getAddress().getPort();
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			if ("POST".equals(ex.getRequestMethod()))
				post(ex);
			else
				get(ex);
		} catch (Exception e) {
			send(ex, 500, "text/xml; charset=utf-8", fault("soap:Server", String.valueOf(e)));
		} finally {
			ex.close();
		}
	}

	private static void post(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		int asmx = path.indexOf(".asmx/");
		if (asmx >= 0) {
			form(ex, path.substring(path.lastIndexOf('/', asmx) + 1, asmx), path.substring(asmx + 6));
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1).replace(".asmx", "");
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element root = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
		Element call = null;
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && "Body".equals(n.getLocalName()))
				call = first(n);
		String method = call.getLocalName();
		Map<String, String> params = new HashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				params.put(n.getLocalName(), n.getTextContent());
		Service service = service(name);
		if (service == null) {
			send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "no service " + name));
			return;
		}
		String text = service.call(method, params);
		if (text == null) {
			send(ex, 500, "text/xml; charset=utf-8", fault("soap:Client", "no method " + name + "." + method));
			return;
		}
		String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
		send(ex, 200, "text/xml; charset=utf-8", ENV + "<" + method + "Response xmlns=\"" + escape(ns) + "\"><" + method
				+ "Result>" + escape(text) + "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
	}

	/** A call by form fields (the .asmx HTTP POST binding); the reply is the bare text. */
	private static void form(HttpExchange ex, String name, String method) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
			if (kv.indexOf('=') > 0)
				params.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1),
						"UTF-8"));
		Service service = service(name);
		String text = service == null ? null : service.call(method, params);
		send(ex, text == null ? 404 : 200, "text/plain; charset=utf-8", text == null ? "no method " + name + "." + method : text);
	}

	/** The service named like its .asmx, made once; null when there is none. */
	private static Service service(String name) throws ReflectiveOperationException {
		Service service = services.get(name);
		if (service == null) {
			try {
				service = (Service) Class.forName("wmserver." + name).getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				return null;
			}
			services.put(name, service);
		}
		return service;
	}

	private static void get(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] bytes = Store.files.get(path);
		String type = URLConnection.guessContentTypeFromName(path);
		if (bytes == null) {
			bytes = Files.readAllBytes(Paths.get("stubs/wmserver/placeholder.png"));
			type = "image/png";
		}
		send(ex, 200, type == null ? "application/octet-stream" : type, bytes);
	}

	private static Element first(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	private static String fault(String code, String message) {
		return ENV + "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
