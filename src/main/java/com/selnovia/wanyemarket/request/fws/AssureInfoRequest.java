/*
 * Builds the assure info query: after the base body it adds only sid and c_s as attributes, with
 * no time, r_key or checksum, and getUrl returns a fixed endpoint name.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 担保信息查看
 */
public class AssureInfoRequest extends BaseXmlRequest {

	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
    }

    @Override
    protected String getUrl() {
        return "yh_fws_assure_xinxi_1_0.do";
    }
}
