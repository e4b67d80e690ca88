/*
 * Replacement for the part of the ksoap2 library that this app calls (not the library itself):
 * one named parameter of a request.
 */
package org.ksoap2.serialization;

public class PropertyInfo {

    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * The type is kept but never written, unlike ksoap2's xsi:type.
     */
    public void setType(Object type) {
        this.type = type;
    }
}
