/*
 * Builds the signed XML body for the yh_user_goodsgroup call. It writes the common signing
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
 * Description：　商品组合搭配接口
 */

public class GoodsGroupRequest extends BaseXmlRequest {

    String extraRef = "";
    /**
     * 商品ID
     */
    String goodsId = "";

    public GoodsGroupRequest(String extraRef, String goodsId) {
        this.extraRef = extraRef;
        this.goodsId = goodsId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        // Runs first so that the attributes below attach to the element the base class opened.
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        // The brand is read at serialization time and must be set by then. Neither model_id nor
        // goods_id is covered by the checksum.
        serializer.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        serializer.attribute(null, "goods_id", goodsId);

    }

    @Override
    protected String getPath() {
        return "yh_user_goodsgroup" + getUrlSuffix();
    }
}
