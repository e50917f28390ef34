/*
 * Builds the signed XML body for the yh_user_goods_collect call. writeBody writes the common
 * signing attributes (sid, r_key, c_s, time and a checksum over those four), then model_id from
 * the current brand and the goods_id passed to the constructor.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　商品收藏接口
 */

public class GoodsCollectRequest extends BaseXmlRequest {

    String extraRef = "";

    /**
     * 商品ID
     */
    String goodsId = "";

    public GoodsCollectRequest(String extraRef, String goodsId) {
        this.extraRef = extraRef;
        this.goodsId = goodsId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // The checksum covers only sid, time, c_s and r_key; model_id and goods_id are sent
        // outside it.
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        // model_id is taken from the application's brand when the body is written, so a brand
        // change between construction and sending changes what is sent.
        serializer.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        serializer.attribute(null, "goods_id", goodsId);
    }

    @Override
    protected String getPath() {
        return "yh_user_goods_collect" + getUrlSuffix();
    }
}
