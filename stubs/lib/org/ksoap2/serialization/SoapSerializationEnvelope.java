/*
 * Stand-in for ksoap2-android (not served here): the SOAP 1.1 envelope. It writes bodyOut as a
 * request document and reads a reply document into bodyIn.
 */
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes bodyOut as a SOAP 1.1 request string and parses a reply with a namespace-aware
 * XmlPullParser into nested SoapObjects kept in bodyIn. Elements before Body are passed over by
 * depth counting in skip. readObject and readValue recurse, so an element with child elements
 * becomes a SoapObject, a nil one becomes null and any other becomes its text. The constructor
 * throws for any version but 110, whereas ksoap2 also accepts SOAP 1.0 and 1.2. A Fault in the
 * reply is thrown from readResponse as a plain IOException, whereas ksoap2 keeps a SoapFault, an
 * IOException subclass, in bodyIn and throws it from getResponse.
 */
public class SoapSerializationEnvelope {

    /** Version number of SOAP 1.1, the only version spoken here. */
    private static final int VER11 = 110;

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /** The outgoing body element (a SoapObject). */
    public Object bodyOut;
    /** The reply's body element as a SoapObject, set by a successful call. */
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        if (version != VER11) {
            throw new IllegalArgumentException("only SOAP 1.1 (110) is supported, got " + version);
        }
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The request document for bodyOut, as sent by the transport: the method element in its
     * namespace, each property an unqualified child element with its xsi:type.
     */
    public String writeRequest() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
                .append("\" xmlns:v=\"").append(ENV).append("\">");
        sb.append("<v:Header />");
        sb.append("<v:Body>");
        sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace()))
                .append("\">");
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String name = body.getPropertyName(i);
            Object value = body.getProperty(i);
            sb.append('<').append(name);
            if (value == null) {
                sb.append(" i:nil=\"true\" />");
                continue;
            }
            sb.append(" i:type=\"d:").append(xsdType(value)).append("\">");
            sb.append(escape(value.toString()));
            sb.append("</").append(name).append('>');
        }
        sb.append("</n0:").append(body.getName()).append('>');
        sb.append("</v:Body>");
        sb.append("</v:Envelope>");
        return sb.toString();
    }

    /**
     * Reads a reply document. The first element inside Body becomes bodyIn; a Fault there is
     * thrown as an IOException carrying faultcode and faultstring.
     */
    public void readResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        while (parser.nextTag() == XmlPullParser.START_TAG && !"Body".equals(parser.getName())) {
            skip(parser);
        }
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IOException("SOAP reply has no Body");
        }
        if (parser.nextTag() != XmlPullParser.START_TAG) {
            throw new IOException("SOAP reply has an empty Body");
        }
        if (ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName())) {
            SoapObject fault = readObject(parser);
            throw new IOException("SOAP fault " + valueOf(fault, "faultcode") + ": " + valueOf(fault, "faultstring"));
        }
        bodyIn = readObject(parser);
    }

    /**
     * Reads the element at the current start tag: child elements become properties, an element
     * with children becomes a nested SoapObject, a nil element null, any other its text.
     */
    private static SoapObject readObject(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            object.addProperty(name, readValue(parser));
        }
        return object;
    }

    private static Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        String namespace = parser.getNamespace();
        String name = parser.getName();
        StringBuilder text = new StringBuilder();
        SoapObject nested = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (nested == null) {
                    nested = new SoapObject(namespace, name);
                }
                nested.addProperty(parser.getName(), readValue(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of SOAP reply");
            }
        }
        if (nested != null) {
            return nested;
        }
        return nil ? null : text.toString();
    }

    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of SOAP reply");
            }
        }
    }

    private static String valueOf(SoapObject object, String name) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            if (name.equals(object.getPropertyName(i))) {
                return object.getPropertyAsString(i);
            }
        }
        return null;
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Short) {
            return "short";
        } else if (value instanceof Double) {
            return "double";
        } else if (value instanceof Float) {
            return "float";
        } else if (value instanceof Boolean) {
            return "boolean";
        }
        return "string";
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\r':
                    sb.append("&#13;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
