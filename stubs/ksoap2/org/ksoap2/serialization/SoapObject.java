package org.ksoap2.serialization;

public class SoapObject {
    public SoapObject(String namespace, String name) { } // TODO skeleton
    public SoapObject addProperty(PropertyInfo propertyInfo) { return this; } // TODO skeleton
}
