/*
 * Submits a complaint with an optional image. getBody builds its own XML instead of using
 * writeBody: session attributes, checksum and county_id on req, then one item child whose type_id
 * attribute and text carry the complaint. getHeader extends the base header with the byte lengths
 * of that body and of the image, which getImage reads from imagePath.
 */
package com.selnovia.wanyemarket.net.request.complaint;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

public class ComplaintSubmitRequest extends BaseXmlRequest {

    String imagePath = "";
    String typeId = "";
    String content = "";
    String countyId = "";

    public ComplaintSubmitRequest(String imagePath, String typeId, String content, String countyId) {
        this.imagePath = imagePath;
        this.typeId = typeId;
        this.content = content;
        this.countyId = countyId;
    }

    @Override
    public String getBody() {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            xmlSerializer.setOutput(writer);
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "req");

            xmlSerializer.attribute(null, "sid", AppConfig.getInstance().getSid());
            xmlSerializer.attribute(null, "r_key", String.valueOf(getRKey()));
            xmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
            xmlSerializer.attribute(null, "time", getTime());
            // checksum over sid, time, c_s and r_key
            xmlSerializer.attribute(null, "checksum", Tools.Digest.digest(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
            // Must be written before startTag item, because attributes attach to whichever tag is
            // open and would otherwise land on item.
            xmlSerializer.attribute(null, "county_id", countyId);
            xmlSerializer.startTag(null, "item");
            xmlSerializer.attribute(null, "type_id", typeId);
            // The serializer escapes markup characters in the content, so text containing < or &
            // stays well-formed.
            xmlSerializer.text(content);
            xmlSerializer.endTag(null, "item");
            xmlSerializer.endTag(null, "req");
            xmlSerializer.endDocument();
        } catch (Exception e) {
            // On failure the error is logged and whatever text was already written is still
            // returned, unlike the base getBody, which returns null.
            MyApplication.getInstance().getLogger().error(e);
        }
        return writer.toString();
    }


    @Override
    public String getHeader() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.getHeader() + "\n");
        // getBody is rebuilt here, but time and rKey are fields, so it produces the same text and
        // xmllen matches the body sent. The length uses the default charset, UTF-8 on Android.
        sb.append("xmllen=" + getBody().getBytes().length + "\n");
        // getImage is called twice and each call reads the file again. With no image path the line
        // is imglen=0.
        sb.append("imglen=" + (getImage() == null ? 0 : getImage().length));
        return sb.toString();
    }

    @Override
    public byte[] getImage() {
        // TextUtils.isEmpty is true for null or an empty path, so no file is read and no image is
        // attached.
        return TextUtils.isEmpty(imagePath) ? null : Tools.readBytes(imagePath);
    }

    @Override
    protected String getPath() {
        // The stem is sent exactly as spelled, giving yh_ts_sumbit_1_0.do.
        return "yh_ts_sumbit" + getUrlSuffix();
    }
}
