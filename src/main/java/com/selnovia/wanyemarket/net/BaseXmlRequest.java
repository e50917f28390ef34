/*
 * Base class for XML requests. Each instance fixes a send time and a random key when it is
 * constructed. getBody wraps whatever a subclass's writeBody emits inside one req element of a
 * standalone UTF-8 document, and getHeader carries the session id. Subclasses add their attributes
 * in writeBody and name their endpoint in getPath, usually as a stem plus getUrlSuffix.
 */
package com.selnovia.wanyemarket.net;

import android.util.Xml;

import java.io.StringWriter;
import java.security.SecureRandom;

import org.cj.MyApplication;
import org.cj.http.protocol.Request;
import org.cj.util.DateUtils;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;

public abstract class BaseXmlRequest extends Request {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Set once per object, so the body and the checksum built from it later share one timestamp,
     * and a reused request keeps it.
     */
    String time = "";
    long rKey = randomRKey();


    public BaseXmlRequest() {
        // The pattern gives fourteen digits, from year down to seconds.
        time = DateUtils.formatNow("yyyyMMddHHmmss");
    }

    protected void writeBody(XmlSerializer serializer) throws Exception {

    }

    public long getRKey() {
        return rKey;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String getBody() {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "req");
            // writeBody runs while req is the open tag, so attributes written there land on req,
            // and they must precede any child element.
            writeBody(xmlSerializer);
            xmlSerializer.endTag(null, "req");
            xmlSerializer.endDocument();
        } catch (Exception e) {
            MyApplication.getInstance().getLogger().error(e);
            // No body: the request is refused before it is sent.
            return null;
        }
        return writer.toString();
    }

    @Override
    public String getHeader() {
        // The session id is placed directly before Ver: a sid of abc gives APPSID=abcVer=2_0.
        return "APPSID=" + AppConfig.getInstance().getSid() + "Ver=2_0";
    }

    // random key between 1000 and 9999
    public static long randomRKey() {
        // 9999 - 1000 + 1 is 9000, so nextInt yields 0 to 8999 and adding 1000 shifts that to 1000
        // through 9999. The long literal makes the sum a long.
        return RANDOM.nextInt(9999 - 1000 + 1) + 1000L;
    }


    public String getUrlSuffix() {
        return "_1_0.do";
    }
}
