/*
 * Replacement for the part of the ksoap2 library that this app calls (not the library itself):
 * a SOAP Fault answered by the service, thrown as an IOException.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    /**
     * Only faultstring is kept; ksoap2's SoapFault also holds faultcode and detail.
     */
    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
