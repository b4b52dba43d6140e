// Stand-in for ksoap2's SoapFault: the exception a SOAP Fault reply becomes in the small SOAP 1.2
// client written for this app; the real library can't be had here.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public SoapFault(String faultstring) {
		super(faultstring);
	}
}
