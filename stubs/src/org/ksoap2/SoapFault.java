// Stand-in for ksoap2's SoapFault: the exception a SOAP Fault reply becomes in the small SOAP 1.2
// client written for this app; the real library can't be had here.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	private static final long serialVersionUID = 1L;

	/** The fault's Code/Value (e.g. "soap:Receiver"), or null. */
	public final String faultcode;
	/** The fault's Reason/Text; also the exception's message. */
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
	}
}
