/*
 * Sends an order payment: the constructor stores six strings unchanged, and writeBody writes them
 * as attributes after the session id and client type, with no r_key, time or checksum.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class ShopOrderPayRequest extends BaseXmlRequest {
    private String orderId;
    private String totalPrice;
    private String payType;
    private String jifenNum;
    private String hongbaoNum;
    String countyId;

    /**
     * Every argument is kept as the caller formatted it; no amount or count is parsed or checked
     * here.
     */
    public ShopOrderPayRequest(String orderId, String totalPrice, String payType, String jifenNum, String hongbaoNum, String countyId) {
        this.orderId = orderId;
        this.totalPrice = totalPrice;
        this.payType = payType;
        this.jifenNum = jifenNum;
        this.hongbaoNum = hongbaoNum;
        this.countyId = countyId;
    }

    @Override
    protected String getApiName() {
        return "yh_user_shop_order_pudian" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "order_id", orderId);
        serializer.attribute(null, "totalprice", totalPrice);
        serializer.attribute(null, "pay_type", payType);
        // Attribute order differs from the constructor's parameter order: county_id is written
        // before jifen_num and hongbao_num.
        serializer.attribute(null, "county_id", countyId);
        serializer.attribute(null, "jifen_num", jifenNum);
        serializer.attribute(null, "hongbao_num", hongbaoNum);

    }
}
