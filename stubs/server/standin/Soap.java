/*
 * Part of the stand-in backend (see StandInServer): reads a SOAP 1.1 request (method, namespace, arguments
 * in0..inN) and writes the reply envelope whose first element holds the JSON string.
 */
package standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class Soap {

    public static class Request {
        public String namespace;
        public String method;
        public List<String> args = new ArrayList<String>();
    }

    public static Request parse(byte[] xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
            Element body = (Element) document.getElementsByTagNameNS("*", "Body").item(0);
            Element call = firstElement(body.getChildNodes());
            Request request = new Request();
            request.method = call.getLocalName();
            request.namespace = call.getNamespaceURI();
            NodeList children = call.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child instanceof Element) {
                    request.args.add(child.getTextContent());
                }
            }
            return request;
        } catch (Exception e) {
            throw new IllegalArgumentException("not a SOAP request", e);
        }
    }

    private static Element firstElement(NodeList nodes) {
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) {
                return (Element) nodes.item(i);
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    public static String response(String namespace, String method, String text) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns1:" + method + "Response xmlns:ns1=\"" + escape(namespace == null ? "" : namespace) + "\">"
                + "<ns1:out>" + escape(text) + "</ns1:out></ns1:" + method + "Response></soap:Body></soap:Envelope>";
    }

    public static String fault(String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
