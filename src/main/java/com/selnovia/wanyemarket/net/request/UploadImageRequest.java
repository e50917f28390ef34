/*
 * Uploads an image for a given id. toXml writes a standalone req element with only session id,
 * client source and id. The image travels apart from the XML through getImageBytes, which loads
 * bytes named by imageData, and describe reports both sizes.
 */
package com.selnovia.wanyemarket.net.request;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

public class UploadImageRequest extends BaseXmlRequest {
	
	String id = "";
	/**
	 * Given to Utils.loadBytes; a null or empty value means no image bytes at all.
	 */
	String imageData = "";
	
	public UploadImageRequest(String id, String imageData){
		this.id = id;
		this.imageData = imageData;
	}


	@Override
	public String toXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", true);

			serializer.startTag(null, "req");

			serializer.attribute(null, "sid",
					AppConfig.getInstance().getSid());

			serializer.attribute(null, "c_s", String
					.valueOf(AppConfig.getInstance().getClientSource()));

			serializer.attribute(null, "id", id);

			serializer.endTag(null, "req");
			serializer.endDocument();
		} catch (Exception e) {
			MyApplication.getInstance().getLogger().error(e);
		}
		return writer.toString();
	}
	
	@Override
	public boolean isEncoded() {
		return false;
	}
	
	 /**
     * Describe the request
     */
    @Override
    public String describe() {
        StringBuffer result = new StringBuffer();
        result.append(super.describe() + "\n");
        // Builds the XML again and counts its bytes in the platform default charset; for example,
        // a 120-character ASCII document gives xmllen=120.
        result.append("xmllen=" + toXml().getBytes().length + "\n");
        // A null result from getImageBytes, which happens when imageData is empty, prints
        // imglen=0.
        result.append("imglen=" + (getImageBytes()==null?0:getImageBytes().length) );
        return result.toString();
    }

	@Override
	public byte[] getImageBytes() {
		// Returns null rather than an empty array when imageData is null or empty, because
		// TextUtils.isEmpty accepts both.
		return TextUtils.isEmpty(imageData) ? null : Utils.loadBytes(imageData);
	}


	@Override
	protected String getPath() {
		return "yh_user_shimin_upimage_1_0.do";
	}

}
