/*
 * Uploads a new head image. buildBody is overridden to produce a standalone req element with
 * session id, r_key, client type, time and checksum, while getImageBytes supplies the file
 * contents from the path given at construction. The request opts out of caching, and getDebugInfo
 * reports the size of both parts.
 */
package com.selnovia.wanyemarket.net.request3;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringWriter;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.MyApplication;
import org.cj.util.CommonUtil;
import org.xmlpull.v1.XmlSerializer;

public class ModifyHeadRequest extends BaseXmlRequest {

    private String imagePath = "";

    public ModifyHeadRequest(String imagePath){
        super();
        this.imagePath = imagePath;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public String getDebugInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.getDebugInfo() + "\n");
        // The body is built again only to measure it, and getImageBytes is called twice, so the
        // file is read twice.
        sb.append("xmllen=" + buildBody().getBytes().length + "\n");
        sb.append("imglen=" + (getImageBytes() == null ? 0 : getImageBytes().length));
        return sb.toString();
    }

    @Override
    protected String getApiName() {
        return "yh_user_modifyhead_1_0.do";
    }

    @Override
    public String buildBody() {
        XmlSerializer send = Xml.newSerializer();
        StringWriter writer= new StringWriter();
        try {
            send.setOutput(writer);
            send.startDocument("UTF-8", true);
            send.startTag(null, "req");
            send.attribute(null, "sid", AppConfig.getInstance().getSid());
            send.attribute(null, "r_key", String.valueOf(getRKey()));
            send.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
            send.attribute(null, "time", getTime());
            // The checksum is Hash.encode of sid, time, client type and r_key joined as strings,
            // e.g. sid abc, time 100, type 2 and r_key 7 give "abc10027".
            send.attribute(null, "checksum", CommonUtil.Hash.encode(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientType() + getRKey()));
            send.endTag(null, "req");
            send.endDocument();
        } catch (Exception e) {
            // A failure is only logged, and the text written up to that point is still returned.
            MyApplication.getInstance().getLogger().error(e);
        }
        return writer.toString();
    }

    @Override
    public byte[] getImageBytes() {
        // An empty or null path yields null; otherwise the whole file is read on every call.
        return TextUtils.isEmpty(imagePath)?null:CommonUtil.readFileBytes(imagePath);
    }
}
