/* Stand-in for ksoap2's HttpTransportSE, written from this app's calls: SOAP 1.1 over HttpURLConnection.
   Not the real library. */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	/** Accepted and unused: no request or response dumps are kept. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Posts the envelope's request and reads the reply into it; a SOAP fault or an HTTP error throws. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(timeout);
		c.setReadTimeout(timeout);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		c.setRequestProperty("SOAPAction", soapAction);
		try (OutputStream out = c.getOutputStream()) {
			out.write(envelope.toXml().getBytes(StandardCharsets.UTF_8));
		}
		int code = c.getResponseCode();
		byte[] reply;
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			reply = in == null ? new byte[0] : in.readAllBytes();
		}
		Element body = null;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && "Body".equals(n.getLocalName()))
					body = (Element) n;
		} catch (Exception e) {
			if (code == 200)
				throw new IOException("bad SOAP reply: " + e);
		}
		Element first = body == null ? null : SoapSerializationEnvelope.firstElement(body);
		// A fault becomes a plain IOException with the faultstring in its message. ksoap2 throws a
		// SoapFault, an IOException subclass that carries faultcode and faultstring as fields.
		if (first != null && "Fault".equals(first.getLocalName()))
			throw new IOException("SOAP Fault: " + first.getElementsByTagName("faultstring").item(0).getTextContent());
		if (code != 200 || body == null)
			throw new IOException("HTTP " + code);
		envelope.parseBody(body);
	}
}
