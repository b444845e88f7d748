/* Stand-in for ksoap2's SoapSerializationEnvelope, written from this app's calls: writes the SOAP 1.1 request and
   reads the reply's result text. Not the real library. */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** Parameters in the method's namespace, as .NET services expect; else in no namespace. */
	public boolean dotNet;
	private Object response;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The text of the reply's first result element (ksoap2 gives property 0), or null. */
	public Object getResponse() {
		// Here this is a String holding the element's whole text content. ksoap2 gives a
		// SoapPrimitive for a simple value and a SoapObject for a structured one; for a simple
		// value, toString() gives the same text either way.
		return response;
	}

	/** The request document. */
	public String toXml() {
		SoapObject o = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Header /><v:Body>");
		sb.append('<').append(o.getName()).append(" xmlns=\"").append(escape(o.getNamespace())).append("\">");
		for (int i = 0; i < o.names.size(); i++) {
			String n = o.names.get(i);
			Object v = o.values.get(i);
			sb.append('<').append(n).append(dotNet ? "" : " xmlns=\"\"");
			if (v == null) {
				sb.append(" i:nil=\"true\" />");
				continue;
			}
			String type = v instanceof Integer ? "int" : v instanceof Long ? "long" : v instanceof Double ? "double"
					: v instanceof Float ? "float" : v instanceof Boolean ? "boolean" : "string";
			sb.append(" i:type=\"d:").append(type).append("\">").append(escape(v.toString())).append("</").append(n).append('>');
		}
		sb.append("</").append(o.getName()).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Takes the reply's Body element, already checked not to be a fault. */
	public void parseBody(Element body) {
		response = null;
		Element r = firstElement(body);
		Element result = r == null ? null : firstElement(r);
		if (result != null)
			response = result.getTextContent();
	}

	public static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
