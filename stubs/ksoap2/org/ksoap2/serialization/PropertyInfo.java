package org.ksoap2.serialization;

public class PropertyInfo {
    public void setName(String name) { } // TODO skeleton
    public void setValue(Object value) { } // TODO skeleton
    public void setType(Object type) { } // TODO skeleton
}
