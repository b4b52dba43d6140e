// Stand-in for ksoap2's SoapEnvelope: the SOAP 1.2 envelope framing (writing the request, reading the
// reply, turning a Fault into SoapFault) of a small SOAP client written for this app; the real
// library can't be had here.
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class SoapEnvelope {
	/** SOAP 1.2, the only version this stand-in speaks. */
	public static final int VER12 = 120;
	/** The SOAP 1.2 envelope namespace. */
	public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** What the call sends: the method element (a SoapObject). */
	public Object bodyOut;
	/** What the call received: the reply's first Body element (a SoapObject). */
	public Object bodyIn;
	public final int version;

	public SoapEnvelope(int version) {
		if (version != VER12) {
			throw new IllegalArgumentException("only SoapEnvelope.VER12 is supported: " + version);
		}
		this.version = version;
	}

	/** The content type of a request for the given SOAP action (which may be null). */
	public String getContentType(String soapAction) {
		String type = "application/soap+xml; charset=utf-8";
		if (soapAction != null && soapAction.length() > 0) {
			type += "; action=\"" + soapAction + "\"";
		}
		return type;
	}

	/** Writes the whole request envelope, UTF-8. */
	public void write(OutputStream out) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV12).append("\" xmlns:xsi=\"")
				.append(XSI).append("\">");
		sb.append("<soap:Header/><soap:Body>");
		writeBody(sb);
		sb.append("</soap:Body></soap:Envelope>");
		out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/**
	 * Reads a reply envelope and sets bodyIn from the Body's first element. A Fault in the Body throws
	 * SoapFault; a reply that is not a SOAP 1.2 envelope throws IOException.
	 */
	public void parse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setExpandEntityReferences(false);
			try {
				// a reply needs no DTD: refuse one (and with it external entities)
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException unsupported) {
				// a parser without the feature: go on without it
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) {
				}

				public void error(SAXParseException e) throws SAXException {
					throw e;
				}

				public void fatalError(SAXParseException e) throws SAXException {
					throw e;
				}
			});
			doc = builder.parse(in);
		} catch (ParserConfigurationException e) {
			throw new IOException("XML parser unavailable", e);
		} catch (SAXException e) {
			throw new IOException("reply is not well-formed XML: " + e.getMessage(), e);
		}
		Element envelope = doc.getDocumentElement();
		if (!isEnv(envelope, "Envelope")) {
			throw new IOException("reply is not a SOAP 1.2 envelope: <" + envelope.getNodeName() + ">");
		}
		Element body = null;
		for (Element e = firstElement(envelope); e != null; e = nextElement(e)) {
			if (isEnv(e, "Body")) {
				body = e;
			}
		}
		if (body == null) {
			throw new IOException("reply has no SOAP Body");
		}
		Element content = firstElement(body);
		if (content != null && isEnv(content, "Fault")) {
			throw readFault(content);
		}
		bodyIn = readBody(content);
	}

	/** Appends the Body's content for bodyOut. */
	protected abstract void writeBody(StringBuilder sb);

	/** Makes bodyIn from the Body's first element (null for an empty Body). */
	protected abstract Object readBody(Element content);

	private static SoapFault readFault(Element fault) {
		String code = null;
		String reason = null;
		for (Element e = firstElement(fault); e != null; e = nextElement(e)) {
			if (isEnv(e, "Code")) {
				for (Element v = firstElement(e); v != null; v = nextElement(v)) {
					if (isEnv(v, "Value")) {
						code = v.getTextContent().trim();
					}
				}
			} else if (isEnv(e, "Reason")) {
				for (Element t = firstElement(e); t != null; t = nextElement(t)) {
					if (isEnv(t, "Text") && reason == null) {
						reason = t.getTextContent().trim();
					}
				}
			}
		}
		return new SoapFault(code, reason != null ? reason : "SOAP Fault");
	}

	private static boolean isEnv(Element e, String localName) {
		return ENV12.equals(e.getNamespaceURI()) && localName.equals(e.getLocalName());
	}

	protected static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	protected static Element nextElement(Node node) {
		for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	/** Escapes text for element content and attribute values. */
	protected static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\r': sb.append("&#13;"); break;
			default:
				if (c < 0x20 && c != '\n' && c != '\t') {
					break; // not allowed in XML 1.0: dropped
				}
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
