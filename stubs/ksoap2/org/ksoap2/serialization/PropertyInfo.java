/*
 * Small replacement of ksoap2's PropertyInfo (ksoap2-android is not served by the registry):
 * one named value of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public Object value;
    public Object type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * This stub stores the type but never writes it, while ksoap2 uses it when serializing.
     */
    public void setType(Object type) {
        this.type = type;
    }
}
