/*
 * Serializes a Facilitator bean into the request that submits a service provider's own info:
 * writeBody writes the base body, sid and c_s, then twelve attributes each read from one bean
 * getter, and finally an addr child element carrying longitude and latitude attributes and the
 * address text.
 */
package com.selnovia.wanyemarket.request.fws;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 服务商->我的信息提交
 */
public class FacilitatorInfoRequest extends BaseXmlRequest {

    Facilitator facilitator;
	
    public FacilitatorInfoRequest(Facilitator facilitator) {
    	this.facilitator = facilitator;
	}

	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));

        // Each attribute takes the value of the getter on its own line, for example fws_id gets
        // getSellerName(), so check every pair line by line when editing.
        serializer.attribute(null, "fws_id", facilitator.getSellerName());
        serializer.attribute(null, "name", facilitator.getSellerCode());
        serializer.attribute(null, "tel", facilitator.getLicenseNo());
        serializer.attribute(null, "sex", facilitator.getUpdateTime());
        serializer.attribute(null, "shanchang", facilitator.getCity());
        serializer.attribute(null, "province", facilitator.getBankName());
        serializer.attribute(null, "city", facilitator.getBankAccount());
        serializer.attribute(null, "county", facilitator.getBankBranch());
        serializer.attribute(null, "head_img", facilitator.getCreateTime());
        serializer.attribute(null, "weixiu", facilitator.getRating());
        serializer.attribute(null, "baoyang", facilitator.getScore());
        serializer.attribute(null, "tuoche", facilitator.getLevel());
        
        // addr has to open after all root attributes, since attribute calls after startTag go onto
        // the new child; getAddress() must be non-null or the next line throws.
        serializer.startTag(null, "addr");
        serializer.attribute(null, "longitude", facilitator.getAddress().getLongitude());
        serializer.attribute(null, "latitude", facilitator.getAddress().getLatitude());
        serializer.text(facilitator.getAddress().getAddress());
        serializer.endTag(null, "addr");

    }

    @Override
    protected String getUrl() {
        return "yh_fws_req_1_1.do";
    }
}
