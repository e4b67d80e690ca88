/*
 * Replacement for the part of the ksoap2 library that this app calls (not the library itself):
 * the SOAP 1.1 envelope, written as XML and read back into nested SoapObjects.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

public abstract class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The whole request document, with the Body that the subclass writes. */
    public String toXml() {
        // No Header is written, unlike ksoap2, which always writes one.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        writeBody(xml);
        return xml.append("</soap:Body></soap:Envelope>").toString();
    }

    protected abstract void writeBody(StringBuilder body);

    /** Reads the answer's Envelope; a Fault in its Body is thrown as a SoapFault. */
    public abstract void parse(InputStream in) throws IOException;
}
