// Stand-in for ksoap2's SoapSerializationEnvelope: writes a SoapObject as the Body's method element
// and reads the reply's Body element back into a SoapObject, for the small SOAP 1.2 client written
// for this app; the real library can't be had here.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * true (as .NET services want): the parameters are in the method's namespace (declared as the
	 * default namespace on the method element); false: the method element is prefixed and the
	 * parameters are unqualified.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (bodyOut == null) {
			return;
		}
		if (!(bodyOut instanceof SoapObject)) {
			throw new IllegalStateException("bodyOut must be a SoapObject");
		}
		SoapObject request = (SoapObject) bodyOut;
		String ns = request.getNamespace() != null ? request.getNamespace() : "";
		String tag = dotNet ? request.getName() : "n0:" + request.getName();
		sb.append('<').append(tag);
		sb.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(ns)).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			if (value == null) {
				sb.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				sb.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
		sb.append("</").append(tag).append('>');
	}

	@Override
	protected Object readBody(Element content) {
		return content == null ? null : read(content);
	}

	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Element e = firstElement(element); e != null; e = nextElement(e)) {
			Object value = firstElement(e) != null ? read(e) : e.getTextContent();
			object.addProperty(e.getLocalName(), value);
		}
		return object;
	}
}
