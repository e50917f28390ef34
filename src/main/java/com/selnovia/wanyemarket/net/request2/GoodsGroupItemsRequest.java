/*
 * Builds the signed XML body for the yh_user_goodsgroup_goods_info call, the same path
 * GoodsGroupInfoRequest uses. It sends goodsgroup_id and city_id but no model_id. Its items list
 * comes from Good.Paragram entries, whose id and value are sent exactly as stored, with no index
 * lookup.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import java.util.ArrayList;
import java.util.List;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　商品组合搭配选项接口
 */

public class GoodsGroupItemsRequest extends BaseXmlRequest {

    /**
     * 县地区ID
     */
    String cityId = "";
    /**
     * 组合的套餐商品参数集合
     */
    List<Good.Paragram> paragrams = new ArrayList<>();
    /**
     * 组合ID
     */
    String goodsGroupId = "";


    public GoodsGroupItemsRequest(String cityId, List<Good.Paragram> paragrams, String goodsGroupId) {
        this.cityId = cityId;
        this.paragrams = paragrams;
        this.goodsGroupId = goodsGroupId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // The checksum input is sid, time, c_s and r_key joined in that order; goodsgroup_id,
        // city_id and the items are not included.
        serializer.attribute(null, "checksum", Checksum.checksum(AppConfig.getInstance().getSid() +
                getTime() + AppConfig.getInstance().getCs() + getRKey()));

        serializer.attribute(null, "goodsgroup_id", goodsGroupId);
        serializer.attribute(null, "city_id", cityId);

        // The outer element's attributes must all be written before this point. Each Paragram
        // becomes one item: two entries with ids a and b give an items element holding an item for
        // a followed by one for b. An empty list gives an empty items element, and a null list
        // fails on size() because the constructor replaces the default.
        serializer.startTag(null, "items");
        for (int i = 0; i < paragrams.size(); i++) {
            serializer.startTag(null, "item");
            serializer.attribute(null, "id", paragrams.get(i).getId());
            serializer.attribute(null, "value", paragrams.get(i).getValue());
            serializer.endTag(null, "item");
        }
        serializer.endTag(null, "items");

    }

    @Override
    protected String getPath() {
        return "yh_user_goodsgroup_goods_info" + getUrlSuffix();
    }
}
