// Stand-in for ksoap2's HttpTransportSE: a small SOAP 1.2 client written for this app over
// java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply); the real library
// can't be had here.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private static final String ENV = "http://www.w3.org/2003/05/soap-envelope";
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * POSTs envelope.bodyOut and sets envelope.bodyIn from the reply. A Fault reply throws SoapFault,
	 * any other HTTP error or a reply that is not SOAP throws IOException.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapObject request = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
				.append(ENV).append("\"><soap:Body><").append(request.getName()).append(" xmlns=\"")
				.append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			xml.append('<').append(name).append('>').append(escape(String.valueOf(request.getProperty(i))))
					.append("</").append(name).append('>');
		}
		xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
		OutputStream out = connection.getOutputStream();
		out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
		out.close();
		int status = connection.getResponseCode();
		Element content;
		try {
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
			content = firstElement(body);
		} catch (Exception e) {
			throw new IOException("HTTP status " + status + ", no SOAP reply from " + url, e);
		}
		if (content != null && ENV.equals(content.getNamespaceURI()) && "Fault".equals(content.getLocalName())) {
			throw new SoapFault(content.getElementsByTagNameNS(ENV, "Text").item(0).getTextContent());
		}
		if (status >= 300 || content == null) {
			throw new IOException("HTTP status " + status + " from " + url);
		}
		SoapObject reply = new SoapObject(content.getNamespaceURI(), content.getLocalName());
		for (Element e = firstElement(content); e != null; e = nextElement(e)) {
			// Each child element of the reply's first Body element becomes a String property
			// holding its text, with any nested elements flattened into that text; real ksoap2
			// instead gives a SoapPrimitive for a simple child and a nested SoapObject for a
			// complex one.
			reply.addProperty(e.getLocalName(), e.getTextContent());
		}
		envelope.bodyIn = reply;
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		return n == null || n.getNodeType() == Node.ELEMENT_NODE ? (Element) n : nextElement(n);
	}

	private static Element nextElement(Node node) {
		for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
