/*
 * Queries the points call using the shared signed header of session id, r_key, client type and
 * time, with a checksum over those values and no request-specific attributes.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.crypto.Encryptor;
import org.xmlpull.v1.XmlSerializer;

public class MyPointsRequest extends BaseXmlRequest {

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "time", getTime());
        // Concatenation order is sid, time, client type, r_key; reordering the parts changes the
        // checksum.
        serializer.attribute(null, "checksum", Encryptor.encrypt(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientType() + getRKey()));

    }


    @Override
    protected String getApiName() {
        return "yh_points_my" + this.getUrlSuffix();
    }
}
