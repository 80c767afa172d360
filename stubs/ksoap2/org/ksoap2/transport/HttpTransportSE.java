package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

public class HttpTransportSE {
    public HttpTransportSE(String url, int timeout) { } // TODO skeleton
    public void call(String soapAction, SoapEnvelope envelope) throws Exception { } // TODO skeleton
}
