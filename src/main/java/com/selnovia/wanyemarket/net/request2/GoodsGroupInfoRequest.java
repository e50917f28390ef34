/*
 * Builds the signed XML body for the yh_user_goodsgroup_goods_info call. The request element gets
 * the common signing attributes, model_id from the current brand, and goodsgroup_id. Under it, an
 * items child holds one item per BuyPara, giving that parameter's id and its currently selected
 * value. The list is read only when writeBody runs, so changes made to it after construction are
 * the ones sent.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.BuyPara;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import java.util.ArrayList;
import java.util.List;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　商品组合搭配信息接口
 */

public class GoodsGroupInfoRequest extends BaseXmlRequest {

    String extraRef = "";

    /**
     * 组合ID
     */
    String goodsGroupId = "";
    /**
     * 参数集合
     */
    List<BuyPara> buyParas = new ArrayList<>();


    public GoodsGroupInfoRequest(String extraRef, String goodsGroupId, List<BuyPara> buyParas) {
        this.extraRef = extraRef;
        this.goodsGroupId = goodsGroupId;
        // The caller's list replaces the empty default, so a null list here makes writeBody fail
        // on size().
        this.buyParas = buyParas;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        serializer.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        serializer.attribute(null, "goodsgroup_id", goodsGroupId);

        // Every attribute of the enclosing element must be written before this start tag, because
        // XmlSerializer rejects attributes once a child element has begun. An empty list still
        // produces an empty items element.
        serializer.startTag(null, "items");
        for (int i = 0; i < buyParas.size(); i++) {

            serializer.startTag(null, "item");

            // getPosition() must be a valid index into getValues(), and the chosen element is cast
            // to String, so a non-String value throws ClassCastException. For example, values
            // ["red", "blue"] with position 1 send value "blue".
            serializer.attribute(null, "id", buyParas.get(i).getId());
            // the selected value of each parameter
            serializer.attribute(null, "value", (String) buyParas.get(i).getValues().get(buyParas.get(i).getPosition()));


            serializer.endTag(null, "item");
        }
        serializer.endTag(null, "items");

    }

    @Override
    protected String getPath() {
        return "yh_user_goodsgroup_goods_info" + getUrlSuffix();
    }
}
