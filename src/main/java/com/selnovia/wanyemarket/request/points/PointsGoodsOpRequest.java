/*
 * Builds a points goods operation request for one goods id and a delivery address: writeBody
 * writes the base body, the signed session attributes, goods_id, then an addr child element with
 * name and tel attributes and the address as text.
 */
package com.selnovia.wanyemarket.request.points;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.base.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 积分商品操作请求
 */
public class PointsGoodsOpRequest extends BaseXmlRequest {
    User user = new User();// 用户
    String goodsId = ""; // 商品id
    Address address;// 配送地址
    
    public PointsGoodsOpRequest(User user, String goodsId, Address address) {
        this.user = user;
        this.goodsId = goodsId;
        this.address = address;
    }

    
    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey())); 
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // goodsId is part of the checksum, placed right after sid as sid + goodsId + time + c_s +
        // r_key, unlike PointsGoodsListRequest, where only session values are signed.
        serializer.attribute(null, "checksum", Utils.Checksum.checksum(AppConfig.getInstance().getSid() + goodsId + getTime() + AppConfig.getInstance().getCs() + getRKey()));

        serializer.attribute(null, "goods_id", goodsId);
        
        // Opened after every root attribute, since later attribute calls go to addr; address must
        // be non-null or the next line throws.
        serializer.startTag(null, "addr");
        serializer.attribute(null, "name", address.getName());
        serializer.attribute(null, "tel", address.getTel());
        serializer.text(address.getAddress());
        serializer.endTag(null, "addr");
        
    }

    
    @Override
    protected String getUrl() {
        return "yh_points_goodsop" + getUrlSuffix();
    }
}
