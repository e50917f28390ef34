/*
 * Builds an order-generation request. The outer element gets the session id, r_key, c_s, county
 * id, voucher id and an order remark. Inside it, an order element holds the order type, the brand
 * model id and the group id, then an addr child with the delivery address and a goodslist with one
 * goods entry per item. Every goods entry also carries its own remark.
 */
package com.selnovia.wanyemarket.request.shop;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * 订单生成请求
 */
public class OrderGenRequest extends BaseXmlRequest {
    User user = new User();
    Address address = new Address();
    ArrayList<Good> goods = new ArrayList<Good>();
    String remark = "";
    String vouchersId = "";
    String countyId = "";

    /**
     * The constructor stores the given list and objects as they are, replacing the defaults above.
     */
    public OrderGenRequest(String countyId,User user, ArrayList<Good> goods, Address address, String remark, String vouchersId) {
        super();
        this.countyId = countyId;
        this.user = user;
        this.goods = goods;
        this.address = address;
        this.remark = remark;
        this.vouchersId = vouchersId;
    }

    @Override
    protected void writeBody(XmlSerializer xz) throws Exception {
        // Only sid, r_key and c_s identify the session here; this request writes no time or
        // checksum.
        super.writeBody(xz);
        xz.attribute(null, "sid", AppConfig.getInstance().getSid());
        xz.attribute(null, "r_key", getRKey() + "");
        xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
        xz.attribute(null, "county_id", countyId);
        xz.attribute(null, "vouchers_id", vouchersId);
        xz.attribute(null, "bk", remark);
        // Every attribute of the enclosing element must already be written at this point, because
        // opening order ends the chance to add attributes to it.
        xz.startTag(null, "order");
        // 1：一般订单 2：拼团订单
        xz.attribute(null, "type", goods.get(0).getGroupId().equals("") ? "1" : "2");
        xz.attribute(null, "model_id", MyApplication.getInstance().getBrand().getId());
        // The type above and this groupid attribute both read only goods.get(0). An empty list
        // throws IndexOutOfBoundsException, and a null group id throws NullPointerException. For
        // example, a first good with group id "" gives type "1" and groupid "", and one with "g8"
        // gives type "2" and groupid "g8", whatever the later goods hold.
        xz.attribute(null, "groupid", goods.get(0).getGroupId());

        // The address fields are attributes, and the street address is written as the element's
        // text, after all the attributes.
        xz.startTag(null, "addr");
        xz.attribute(null, "province_name", address.getProvince_name());
        xz.attribute(null, "city_name", address.getCity_name());
        xz.attribute(null, "county_name", address.getCounty_name());
        xz.attribute(null, "name", address.getName());
        xz.attribute(null, "tel", address.getTel());
        xz.text(address.getAddress());
        xz.endTag(null, "addr");

        // 物品列表
        xz.startTag(null, "goodslist");
        // Each good becomes one goods element. Its money, hb and jf amounts are sent as the
        // getters return them, the count as decimal text, and its own remark as the text of a bk
        // child. This bk child is separate from the outer bk attribute, which holds the order
        // remark.
        for (int i = 0; i < goods.size(); i++) {
            Good good = goods.get(i);
            xz.startTag(null, "goods");
            xz.attribute(null, "id", good.getSp_id());
            xz.attribute(null, "shop_id", good.getShop_id());

            xz.attribute(null, "realmoeny", good.getPay_money());
            xz.attribute(null, "totalhb", good.getPay_hb());
            xz.attribute(null, "totaljf", good.getPay_jf());
            xz.attribute(null, "sum", good.getBuy_sum() + "");

            xz.startTag(null, "bk");

            xz.text(good.getOrderRemark());
            xz.endTag(null, "bk");
            xz.endTag(null, "goods");
        }
        xz.endTag(null, "goodslist");
        xz.endTag(null, "order");
    }

    @Override
    protected String getPath() {
        // This path is a fixed literal, unlike the other shop requests, which append getUrlSuffix.
        return "yh_user_shop_order_gen_1_0.do";
    }

}
