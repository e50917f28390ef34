/*
 * Builds a paged points goods list request: the constructor stores a user, a search key and a
 * start id, and writeBody writes the base body, the signed attributes sid, r_key, c_s, time and
 * checksum, then search_key, start_id and a page size of 10.
 */
package com.selnovia.wanyemarket.request.points;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.base.Utils;
import org.xmlpull.v1.XmlSerializer;

/**
 * 积分商品列表请求
 */
public class PointsGoodsListRequest extends BaseXmlRequest {
    User user = new User();// 用户
    String searchKey = ""; // 搜索关键字
    int startId; // 列表开始位置
    
    public PointsGoodsListRequest(User user, String searchKey, int startId) {
        this.user = user;
        this.searchKey = searchKey;
        this.startId = startId;
    }
    
    
    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey())); 
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // The checksum covers only session values, in the order sid + time + c_s + r_key; the
        // search key and start id are not part of it.
        serializer.attribute(null, "checksum", Utils.Checksum.checksum(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));

        serializer.attribute(null, "search_key", searchKey);
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(10));
    }

    @Override
    protected String getUrl() {
        return "yh_points_goodslist" + getUrlSuffix();
    }
}
