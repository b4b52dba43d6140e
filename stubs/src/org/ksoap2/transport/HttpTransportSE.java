// Stand-in for ksoap2's HttpTransportSE: the HTTP side of a small SOAP 1.2 client written for this
// app (java.net.HttpURLConnection, so the JVM's http.proxyHost/http.proxyPort apply); the real
// library can't be had here.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	public HttpTransportSE(String url) {
		this(url, 20000);
	}

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * POSTs envelope.bodyOut and sets envelope.bodyIn from the reply. Throws SoapFault (an IOException)
	 * for a Fault reply, IOException for any other HTTP error or a reply that is not a SOAP envelope.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		envelope.write(request);
		byte[] body = request.toByteArray();

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", envelope.getContentType(soapAction));
		connection.setRequestProperty("Accept", "application/soap+xml, text/xml");
		connection.setFixedLengthStreamingMode(body.length);
		OutputStream out = connection.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}

		int status = connection.getResponseCode();
		if (status >= 200 && status < 300) {
			InputStream in = connection.getInputStream();
			try {
				envelope.parse(in);
			} finally {
				in.close();
			}
			return;
		}
		// SOAP 1.2 services answer a Fault with an error status (500)
		byte[] reply = readAll(connection.getErrorStream());
		envelope.bodyIn = null;
		if (reply.length > 0) {
			try {
				envelope.parse(new ByteArrayInputStream(reply));
			} catch (SoapFault fault) {
				throw fault;
			} catch (IOException notSoap) {
				// not a SOAP reply: the status says it all
			}
			envelope.bodyIn = null;
		}
		throw new IOException("HTTP request failed, HTTP status: " + status + " "
				+ connection.getResponseMessage() + " (" + url + ")");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
