/* Back-end replacement (not the real server): SOAP 1.1 over HTTP and HTTPS on 127.0.0.1, reached through the JVM's HTTP
   and HTTPS proxy settings by every placeholder host the app names; the HTTPS side ends TLS with a certificate made at
   start for those hosts, which only this JVM's HttpsURLConnection trusts. POST dispatches to wmserver.<Service> (a SOAP body, or the form
   fields of /<Service>.asmx/<Method>, as the pay service's notice comes); GET serves files. */
package wmserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class SoapServer {
	private static final String ENV = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
			+ " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>";
	private static final Map<String, Service> services = new ConcurrentHashMap<String, Service>();
	private static final String HOSTS = "dns:api.example,dns:api.travel.example,dns:service.example,dns:service.holiday-api.example,"
			+ "dns:service.travel.example,dns:services.travel.example,dns:servicetest.example,dns:servicetest.holiday-api.example,"
			+ "dns:servicetest.tour.example,dns:soap-service.example,dns:soap.example,dns:www.holiday-api.example";
	private static int port;

	private SoapServer() {
	}

	/** Starts the server once and points http.proxyHost/http.proxyPort at it, and https.proxyHost/https.proxyPort at
	    its HTTPS side; returns the HTTP port. */
	public static synchronized int start() {
		if (port != 0)
			return port;
		try {
			SSLContext tls = tls();
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.setExecutor(Executors.newFixedThreadPool(4, r -> daemon(r, "wmserver")));
			server.createContext("/", SoapServer::handle);
			// Started from a daemon thread so that its dispatcher thread is a daemon too.
			Thread starter = daemon(server::start, "wmserver");
			starter.start();
			starter.join();
			port = server.getAddress().getPort();
			ServerSocket secure = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			daemon(() -> secure(secure, tls), "wmserver-tls").start();
			HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", String.valueOf(secure.getLocalPort()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}

	private static Thread daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		return t;
	}

	/** A key pair and certificate for the placeholder hosts (the JDK's keytool), trusted by this context alone. */
	private static SSLContext tls() throws Exception {
		char[] pass = "wmserver".toCharArray();
		Path store = Files.createTempDirectory("wmserver").resolve("wmserver.p12");
		Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-keystore", store.toString(), "-storetype", "PKCS12", "-storepass", new String(pass), "-alias", "wmserver",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=wmserver", "-ext", "SAN=" + HOSTS)
				.redirectErrorStream(true).start();
		keytool.getInputStream().readAllBytes();
		if (keytool.waitFor() != 0)
			throw new IOException("keytool failed");
		KeyStore keys = KeyStore.getInstance("PKCS12", "SUN");
		try (InputStream in = Files.newInputStream(store)) {
			keys.load(in, pass);
		}
		KeyManagerFactory km = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		km.init(keys, pass);
		TrustManagerFactory tm = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
		tm.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
		tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		return tls;
	}

	/** The HTTPS side, as a proxy: answers each CONNECT, ends its TLS with the certificate, and hands each request on to
	    the HTTP side in the absolute form that a proxied HTTP request has. */
	private static void secure(ServerSocket secure, SSLContext tls) {
		while (true) {
			try {
				Socket client = secure.accept();
				daemon(() -> {
					try (Socket c = client; Socket server = new Socket("127.0.0.1", port)) {
						String host = line(c.getInputStream()).split(" ")[1].split(":")[0];
						while (!line(c.getInputStream()).isEmpty())
							;
						c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
						SSLSocket s = (SSLSocket) tls.getSocketFactory().createSocket(c, null, false);
						daemon(() -> {
							try {
								server.getInputStream().transferTo(s.getOutputStream());
								s.close();
							} catch (IOException e) {
								// either side closed
							}
						}, "wmserver-tls").start();
						InputStream in = s.getInputStream();
						OutputStream out = server.getOutputStream();
						for (String line; (line = line(in)) != null;) {
							String[] request = line.split(" ", 3);
							long length = 0;
							StringBuilder head = new StringBuilder(request[0] + " https://" + host + request[1] + " " + request[2] + "\r\n");
							while (!(line = line(in)).isEmpty()) {
								if (line.toLowerCase().startsWith("content-length:"))
									length = Long.parseLong(line.substring(15).trim());
								head.append(line).append("\r\n");
							}
							out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
							out.write(in.readNBytes((int) length));
							out.flush();
						}
					} catch (IOException | RuntimeException e) {
						// either side closed
					}
				}, "wmserver-tls").start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One header line, without its CRLF; null at the end of the stream. */
	private static String line(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		for (int b; (b = in.read()) != '\n'; line.append((char) b))
			if (b < 0)
				return line.length() == 0 ? null : line.toString();
		return line.toString().replace("\r", "");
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
		// A call by form fields is answered here with the service's text as text/plain, or a 404
		// when the service or method is missing. A real ASP.NET .asmx HTTP POST binding wraps a
		// string result in an XML string element, and answers an unknown method with an error
		// status.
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
		// Any path not in Store.files is answered with 200 and the placeholder image, where a real
		// web server would answer a missing file with 404.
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
