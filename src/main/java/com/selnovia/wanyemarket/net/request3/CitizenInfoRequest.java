/*
 * Builds the XML body for the citizen-info call by hand instead of through writeBody: one empty
 * req element that carries the session id and the client type, serialized to a string. The API
 * name is the fixed prefix plus the suffix from the base class.
 */
package com.selnovia.wanyemarket.net.request3;

import android.util.Xml;

import java.io.StringWriter;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.MyApplication;
import org.xmlpull.v1.XmlSerializer;

public class CitizenInfoRequest extends BaseXmlRequest {

    @Override
    protected String getApiName() {
        return "yh_user_shimin_xinxi"+getUrlSuffix();
    }

    @Override
    public String buildBody() {
        // A new serializer and writer are made on each call, so every body reflects the AppConfig
        // values at that moment.
        XmlSerializer send = Xml.newSerializer();
        StringWriter writer= new StringWriter();
        try {
            send.setOutput(writer);
            send.startDocument("UTF-8", true);
            send.startTag(null, "req");
            send.attribute(null, "sid", AppConfig.getInstance().getSid());
            send.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
            send.endTag(null, "req");
            send.endDocument();
        } catch (Exception e) {
            MyApplication.getInstance().getLogger().error(e);
            return null;
        }
        return writer.toString();
    }

}
