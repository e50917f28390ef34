/*
 * Builds the signed XML body for the yh_user_goods_info call. After the common signing attributes,
 * it sends model_id from the current brand along with goods_id, goods_code and groupBuy_id. All
 * three identifiers go out together, exactly as given to the constructor, and none is checked or
 * chosen over another.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　商品详情接口
 */

public class GoodsInfoRequest extends BaseXmlRequest {

    String extraRef = "";

    /**
     * 商品ID
     */
    String goodsId = "";

    /**
     * 商品编码
     */
    String goodsCode = "";

    /**
     * 合购ID
     */
    String groupBuyId = "";

    public GoodsInfoRequest(String extraRef, String goodsId, String goodsCode, String groupBuyId) {
        this.extraRef = extraRef;
        this.goodsId = goodsId;
        this.goodsCode = goodsCode;
        this.groupBuyId = groupBuyId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // The checksum joins sid, time, c_s and r_key in that order; none of the goods identifiers
        // below are part of it.
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        // model_id depends on getBrand() returning a brand when writeBody runs, not when the
        // request is constructed.
        serializer.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        serializer.attribute(null, "goods_id", goodsId);
        serializer.attribute(null, "goods_code", goodsCode);
        serializer.attribute(null, "groupBuy_id", groupBuyId);
    }

    @Override
    protected String getPath() {
        return "yh_user_goods_info" + getUrlSuffix();
    }
}
