/*
 * Builds the signed XML body for the yh_user_goods_shareadd call. It writes the common signing
 * attributes (sid, r_key, c_s, time and a checksum over those four), then model_id from the
 * application's current brand and the goods_id passed to the constructor.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　转发商品
 */

public class GoodsShareAddRequest extends BaseXmlRequest {

    String shareRef = "";
    /**
     * 商品ID
     */
    String goodsId = "";


    public GoodsShareAddRequest(String shareRef, String goodsId) {

        this.shareRef = shareRef;
        this.goodsId = goodsId;

    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        // Runs before any attribute call, because XmlSerializer only accepts attributes on the
        // element the base class has just opened.
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        // Read at serialization time from the current brand; like goods_id, it is outside the
        // checksum input.
        serializer.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        serializer.attribute(null, "goods_id", goodsId);

    }

    @Override
    protected String getPath() {
        return "yh_user_goods_shareadd" + getUrlSuffix();
    }
}
