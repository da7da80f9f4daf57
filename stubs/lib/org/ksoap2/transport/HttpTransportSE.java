/*
 * Stand-in for ksoap2-android (not served here): SOAP 1.1 over HTTP with HttpURLConnection.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {

    private static final int TIMEOUT_MS = 20000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * POSTs the envelope's bodyOut to the URL with the SOAPAction header and fills bodyIn from
     * the reply. A refused connection surfaces as java.net.ConnectException; an HTTP error status
     * or a SOAP Fault as an IOException; a malformed reply as XmlPullParserException.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = envelope.writeRequest().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                InputStream in = connection.getInputStream();
                try {
                    envelope.readResponse(in);
                } finally {
                    in.close();
                }
                return;
            }
            // A SOAP 1.1 fault comes with status 500; its text is more telling than the status.
            byte[] error = readAll(connection.getErrorStream());
            if (error.length > 0) {
                try {
                    envelope.readResponse(new ByteArrayInputStream(error));
                } catch (XmlPullParserException notSoap) {
                    // Not an envelope: reported by status below.
                }
            }
            throw new IOException("HTTP request failed, HTTP status: " + status);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
