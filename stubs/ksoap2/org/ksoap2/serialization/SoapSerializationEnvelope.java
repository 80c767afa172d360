package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    public SoapSerializationEnvelope(int version) { } // TODO skeleton
    public void setOutputSoapObject(Object soapObject) { } // TODO skeleton
    public Object getResponse() { return null; } // TODO skeleton
}
