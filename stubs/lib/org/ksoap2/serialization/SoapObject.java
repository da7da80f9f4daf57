/*
 * Stand-in for ksoap2-android (not served here): a SOAP element with named properties, used both
 * for the outgoing call (method element with in0..inN) and for the parsed reply.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> propertyNames = new ArrayList<String>();
    private final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Appends a property; properties keep the order they were added in.
     */
    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    /**
     * Text of the property at index: the element text for a simple property, the nested object's
     * toString for a complex one, null for a nil element.
     */
    public String getPropertyAsString(int index) {
        Object value = propertyValues.get(index);
        return value == null ? null : value.toString();
    }

    String getNamespace() {
        return namespace;
    }

    String getName() {
        return name;
    }

    int getPropertyCount() {
        return propertyValues.size();
    }

    String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    Object getProperty(int index) {
        return propertyValues.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
