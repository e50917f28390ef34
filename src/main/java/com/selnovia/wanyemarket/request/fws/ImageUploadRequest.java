/*
 * Uploads one image file for the identity submission flow. The XML part holds only the session id
 * and c_s value, and the file bytes come separately from getImageBytes. isAsync returns false, and
 * describe reports both sizes.
 */
package com.selnovia.wanyemarket.request.fws;

import android.text.TextUtils;
import android.util.Xml;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 市民信息图片上传
 */
public class ImageUploadRequest extends BaseXmlRequest {
	String imagePath = "";

	public ImageUploadRequest(String imagePath) {
		super();
		this.imagePath = imagePath;
	}

	/**
	 * Writes the full document itself and skips writeBody, so the req element carries only sid and
	 * c_s. A serializer error is logged, not thrown, and the partly written text is returned,
	 * possibly empty.
	 */
	@Override
	public String toXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter sw = new StringWriter();
		try {
			serializer.setOutput(sw);
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "req");
			serializer.attribute(null, "sid", AppConfig.getInstance().getSid());

			serializer.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
			serializer.endTag(null, "req");

			serializer.endDocument();
		} catch (Exception e) {
			MyApplication.getApp().getLogger().error(e);
		}
		return sw.toString();
	}

	@Override
	public boolean isAsync() {
		return false;
	}

	/**
	 * Appends the XML size in default-charset bytes and the image size to the base text. When a
	 * path is present, getImageBytes runs twice here, so the file is read twice; an empty path
	 * reports imglen=0.
	 */
	@Override
	public String describe() {
		return new StringBuffer()
				.append(super.describe()
						+ "\n")
				.append("xmllen="
						+ toXml().getBytes().length
						+ "\n")
				.append("imglen="
						+ (getImageBytes() == null ? 0 : getImageBytes().length))
				.toString();
	}

	/**
	 * Returns null for a null or empty path. Otherwise it reads the whole file on each call
	 * through Tools.readBytes.
	 */
	@Override
	public byte[] getImageBytes() {
		return TextUtils.isEmpty(imagePath) ? null : Tools.readBytes(imagePath);
	}

	@Override
	protected String getPath() {
		return "yh_fws_shimin_upimage_1_0.do";
	}

}
