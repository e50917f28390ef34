/*
 * Builds the signed XML body for a paged goods search. After the common signing attributes,
 * writeBody copies the filter and sort fields from a SearchCondition, adds the caller's start_id
 * and model_id, and fixes the page size at 10. Unlike the goods requests that use the current
 * brand, model_id here comes from the constructor argument.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.bean.SearchCondition;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.lib.util.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * Description：　商品搜索接口
 */

public class GoodsSearchRequest extends BaseXmlRequest {

    SearchCondition searchCondition = new SearchCondition();

    int startId;
    String modelId;

    public GoodsSearchRequest(int startId, SearchCondition searchCondition, String modelId) {
        this.startId = startId;
        // The caller's condition replaces the default instance, so passing null makes writeBody
        // fail on its first getter.
        this.searchCondition = searchCondition;
        this.modelId = modelId;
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

        // Each condition field is read when the body is written. Only sort_type goes through
        // String.valueOf; the other getters' results are passed to attribute as they are returned.
        serializer.attribute(null, "search_key", searchCondition.getSearch_key());
        serializer.attribute(null, "class1_id", searchCondition.getClass1_id());
        serializer.attribute(null, "class2_id", searchCondition.getClass2_id());
        serializer.attribute(null, "sort_type", String.valueOf(searchCondition.getSort_type()));
        serializer.attribute(null, "start_id", String.valueOf(startId));
        // The page size is fixed at 10, so the caller controls paging only through startId.
        serializer.attribute(null, "sum", "10");
        serializer.attribute(null, "pinpai_id", searchCondition.getBrand_id());
        // Comes from the constructor rather than from the application's brand, so it can differ
        // from the brand other requests send.
        serializer.attribute(null, "model_id", modelId);
        serializer.attribute(null, "zonghe_type", searchCondition.getZonghe_type());
        serializer.attribute(null, "number_type", searchCondition.getNumber_type());
        serializer.attribute(null, "news_type", searchCondition.getNews_type());
        serializer.attribute(null, "price_type", searchCondition.getPrice_type());
        serializer.attribute(null, "perfect_type", searchCondition.getPerfect_type());
        serializer.attribute(null, "region_type", searchCondition.getCity_id());
    }

    @Override
    protected String getPath() {
        return "yh_user_goods_search" + getUrlSuffix();
    }
}
