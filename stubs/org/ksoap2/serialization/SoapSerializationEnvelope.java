/*
 * Replacement for the part of the ksoap2 library that this app calls (not the library itself):
 * writes the output SoapObject as the request's Body and reads the answer's Body into
 * SoapObjects.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** True writes the method in the default namespace, as ASP.NET services expect. */
    public boolean dotNet;
    Object bodyOut;
    SoapObject bodyIn;

    /**
     * The version is ignored and the envelope is always SOAP 1.1, unlike ksoap2 for VER12.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the answer's method element: for an .asmx method its Result. */
    public Object getResponse() {
        // This is always the first property; ksoap2 returns a list of all of them when there are
        // several.
        return bodyIn == null || bodyIn.getPropertyCount() == 0 ? null : bodyIn.getProperty(0);
    }

    @Override
    protected void writeBody(StringBuilder body) {
        if (bodyOut != null) {
            SoapObject method = (SoapObject) bodyOut;
            String tag = dotNet ? method.name : "n0:" + method.name;
            body.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                    .append(method.namespace).append("\">");
            writeProperties(method, body);
            body.append("</").append(tag).append('>');
        }
    }

    private static void writeProperties(SoapObject object, StringBuilder body) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.names.get(i);
            Object value = object.values.get(i);
            body.append('<').append(name).append('>');
            if (value instanceof SoapObject) {
                writeProperties((SoapObject) value, body);
            } else if (value != null) {
                body.append(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
            }
            body.append("</").append(name).append('>');
        }
    }

    @Override
    public void parse(InputStream in) throws IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(in, null);
            parser.nextTag();
            SoapObject envelope = (SoapObject) read(parser);
            SoapObject body = (SoapObject) envelope.getProperty("Body");
            SoapObject answer = (SoapObject) body.getProperty(0);
            if ("Fault".equals(answer.name)) {
                throw new SoapFault(String.valueOf(answer.getProperty("faultstring")));
            }
            bodyIn = answer;
        } catch (XmlPullParserException | RuntimeException e) {
            throw new IOException("unreadable SOAP answer: " + e.getMessage(), e);
        }
    }

    /** From a start tag to its end tag: text alone makes a leaf, anything else a SoapObject. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                object.addProperty(parser.getName(), read(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // A leaf is a plain String here, where ksoap2 makes a SoapPrimitive.
        return object.getPropertyCount() == 0 && text.length() > 0 ? text.toString() : object;
    }
}
