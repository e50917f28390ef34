/*
 * Builds the body for the fixed gg_getrsa_1_0.do path, which uses no getUrlSuffix: channel id,
 * client source, user agent, client version, r_key and time follow the base attributes, then a
 * checksum that is hashed and then signed.
 */
package com.selnovia.wanyemarket.net.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.SignUtil;
import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class GetRsaRequest extends BaseXmlRequest {
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "ch_id", AppConfig.getInstance().getChannelId());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "ua", AppConfig.getInstance().getUserAgent());
		serializer.attribute(null, "c_v", AppConfig.getInstance().getClientVersion());		
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "time",  getTime());
		// Unlike the plain checksums elsewhere, the digest of user agent, time, client source and
		// r_key is passed through SignUtil.sign with a fixed second argument.
		serializer.attribute(null, "checksum", SignUtil.sign(Utils.Checksum.compute(AppConfig.getInstance().getUserAgent()+ getTime()+ AppConfig.getInstance().getClientSource() + getRKey()),"CHANGEME"));
		
	}

	@Override
	protected String getPath() {
		return "gg_getrsa_1_0.do";
	}

}
