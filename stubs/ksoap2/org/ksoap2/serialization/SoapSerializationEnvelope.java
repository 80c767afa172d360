/*
 * Small replacement of ksoap2's SoapSerializationEnvelope (ksoap2-android is not served by the
 * registry): holds the outgoing SoapObject and gives back the reply's result text.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The text of the reply's first result element, or null when there was none. */
    public Object getResponse() {
        return bodyIn;
    }
}
