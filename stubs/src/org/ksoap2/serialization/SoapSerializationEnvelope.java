// Stand-in for ksoap2's SoapSerializationEnvelope, for the small SOAP 1.2 client written for this
// app; the real library can't be had here.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services: the parameters are sent in the method's namespace (this client always does). */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}
}
