// Stand-in for ksoap2's SoapObject: an element with a namespace, a name and named properties, for the
// small SOAP 1.2 client written for this app; the real library can't be had here.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	/** Adds a property, sent as a child element holding value.toString(). */
	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	/** The index-th property: in a reply, the text of the index-th child element. */
	public Object getProperty(int index) {
		return values.get(index);
	}
}
