/*
 * Small replacement of ksoap2's SoapEnvelope (ksoap2-android is not served by the registry):
 * writes a SOAP 1.1 envelope around the outgoing SoapObject and reads the first result element
 * of the reply with the platform's XmlPullParser.
 */
package org.ksoap2;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public boolean dotNet;
    /** The outgoing SoapObject. */
    public Object bodyOut;
    /** The text of the reply's first result element, or null. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** Writes the whole envelope; with dotNet the operation's namespace is the default one. */
    public void write(XmlSerializer xml) throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", ENV);
        xml.startTag(ENV, "Envelope");
        xml.startTag(ENV, "Body");
        xml.setPrefix(dotNet ? "" : "n0", body.getNamespace());
        xml.startTag(body.getNamespace(), body.getName());
        String childNamespace = dotNet ? body.getNamespace() : "";
        for (PropertyInfo property : body.getProperties()) {
            xml.startTag(childNamespace, property.getName());
            if (property.getValue() != null) {
                xml.text(property.getValue().toString());
            }
            xml.endTag(childNamespace, property.getName());
        }
        xml.endTag(body.getNamespace(), body.getName());
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    /** Keeps the text of the first element whose name ends in "Result"; a Fault throws. */
    public void parse(XmlPullParser xml) throws Exception {
        bodyIn = null;
        for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (xml.getName().equals("Fault")) {
                    throw new IOException("SOAP fault");
                }
                if (xml.getName().endsWith("Result")) {
                    bodyIn = xml.nextText();
                    return;
                }
            }
        }
    }
}
