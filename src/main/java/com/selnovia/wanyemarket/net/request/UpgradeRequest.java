/*
 * Builds the upgrade-check body itself by overriding toXml, not writeBody. toXml writes a
 * standalone UTF-8 document whose single req element carries channel id, client source, a client
 * type of 1, user agent, client version, time, r_key, a signed checksum and an s_v of 3. isEncoded
 * returns false, and the path is the fixed gg_upgrade_1_0.do.
 */
package com.selnovia.wanyemarket.net.request;

import android.util.Xml;

import java.io.StringWriter;

import org.cj.MyApplication;
import org.cj.util.SignUtil;
import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

public class UpgradeRequest extends BaseXmlRequest {
	
	/**
	 * Reports this body as not encoded, as UploadImageRequest also does.
	 */
	@Override
	public boolean isEncoded() {
		return false;
	}
	
	@Override
	public String toXml() {
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			// Passing true writes standalone="yes" into the XML declaration.
			serializer.startDocument("UTF-8", true);

			serializer.startTag(null, "req");

			serializer.attribute(null, "ch_id",
					AppConfig.getInstance().getChannelId());

			serializer.attribute(null, "c_s", String
					.valueOf(AppConfig.getInstance().getClientSource()));

			// The attribute name is spelled clent_type, and the value is always the text "1".
			serializer.attribute(null, "clent_type",
					String.valueOf(1));

			serializer.attribute(null, "ua", AppConfig.getInstance()
					.getUserAgent());

			serializer.attribute(null, "c_v",
					AppConfig.getInstance().getClientVersion());

			serializer.attribute(null, "time", getTime());

			serializer.attribute(null, "r_key", String.valueOf(getRKey()));

			// Signed the same way as in GetRsaRequest: a digest of user agent + time + client
			// source + r_key, then SignUtil.sign with the same fixed second argument.
			serializer
					.attribute(
							null,
							"checksum",
							SignUtil.sign(
									Utils.Checksum.compute(AppConfig
											.getInstance().getUserAgent() + getTime()
											+ AppConfig.getInstance()
													.getClientSource()
											+ getRKey()), "CHANGEME"));

			serializer
					.attribute(
							null,
							"s_v","3" );
			

			serializer.endTag(null, "req");
			serializer.endDocument();
		} catch (Exception e) {
			// On any serializer failure the error is logged, and the method still returns what the
			// writer holds so far, which may be partial or empty.
			MyApplication.getInstance().getLogger().error(e);
		}
		return writer.toString();
	}

	@Override
	protected String getPath() {
		return "gg_upgrade_1_0.do";
	}

}
