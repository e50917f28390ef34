/*
 * Submits identity details: after the session id and client type, writeBody opens a shimin element
 * and copies the IdentityInfo getters into its attributes, covering names, contact, region ids,
 * coordinates, address, document and bank account data.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class IdentitySubmitRequest extends BaseXmlRequest {
    /**
     * The only constructor overwrites this default, so the value sent is always the one passed in.
     */
    IdentityInfo identity = new IdentityInfo();

    public IdentitySubmitRequest(IdentityInfo identity) {
        super();
        this.identity = identity;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.startTag(null, "shimin");
        serializer.attribute(null, "real_name", identity.getReal_name());
        serializer.attribute(null, "company_name", identity.getCompany_name());
        serializer.attribute(null, "lianxi_name", identity.getLianxi_name());
        serializer.attribute(null, "lianxi_tel", identity.getLianxi_tel());
        // Province, city and county ids all come from the single county object, so getCounty()
        // must be non-null or writeBody throws NullPointerException; the county's own id becomes
        // county_id.
        serializer.attribute(null, "pro_id", identity.getCounty().getProvince_id());
        serializer.attribute(null, "city_id", identity.getCounty().getCity_id());
        serializer.attribute(null, "county_id", identity.getCounty().getId());
        serializer.attribute(null, "lon", identity.getLon());
        serializer.attribute(null, "lat", identity.getLat());
        serializer.attribute(null, "address", identity.getAddress());
        serializer.attribute(null, "zhengjian_id", identity.getZhengjian_id());
        serializer.attribute(null, "zhengjian_name", identity.getZhengjian_name());
        serializer.attribute(null, "bank_id", identity.getBank_id());
        serializer.attribute(null, "account_name", identity.getAccount_name());
        serializer.attribute(null, "account_number", identity.getAccount_number());

        // Closing shimin ends the request-specific content; this call writes no r_key, time or
        // checksum.
        serializer.endTag(null, "shimin");
    }

    @Override
    protected String getApiName() {
        return "yh_user_shiminxinxi_tj" + getUrlSuffix();
    }

}
