// Stand-in for ksoap2's SoapEnvelope: what a call of the small SOAP 1.2 client written for this app
// sends (bodyOut) and receives (bodyIn); the real library can't be had here.
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.2, the only version this client speaks. */
	public static final int VER12 = 120;

	/** The method element to send: a SoapObject. */
	public Object bodyOut;
	/** The reply's first Body element: a SoapObject. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
	}
}
