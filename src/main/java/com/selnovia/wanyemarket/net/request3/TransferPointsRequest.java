/*
 * Transfers points: the constructor keeps the recipient phone, verification code and point count
 * as strings, and writeBody sends them after the session id and client type.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class TransferPointsRequest extends BaseXmlRequest {
    private String tel;
    private String yzCode;
    private String jifenNum;

    public TransferPointsRequest(String tel, String yzCode, String jifenNum) {
        this.tel = tel;
        this.yzCode = yzCode;
        this.jifenNum = jifenNum;
    }

    @Override
    protected String getApiName() {
        return "yh_user_zhuanrjf" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "tel", tel);
        serializer.attribute(null, "yzcode", yzCode);
        // No checksum covers these fields, and jifen_num is passed through without being parsed.
        serializer.attribute(null, "jifen_num", jifenNum);
    }

}
