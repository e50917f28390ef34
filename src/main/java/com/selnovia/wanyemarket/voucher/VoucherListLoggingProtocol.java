/*
 * Parses every vouchers element under the response into a Vouchers object, logging status, limit
 * and vouchers_type along the way. The numeric fields type, status, limit_goods_type,
 * vouchers_type, limit_sum and useWay are set only when their attribute is non-empty, so an absent
 * attribute leaves the bean's own value. String attributes are copied as read, except that an
 * empty limit_money becomes "0".
 */
package com.selnovia.wanyemarket.voucher;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Vouchers;

import java.util.ArrayList;
import java.util.List;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 优惠券列表
 */
public class VoucherListLoggingProtocol extends BaseProtocol {

    /**
     * parse appends to this list without clearing it. setVouchers swaps in the list that later
     * parses append to.
     */
    List<Vouchers> vouchers = new ArrayList<Vouchers>();

    public List<Vouchers> getVouchers() {
        return vouchers;
    }

    public void setVouchers(List<Vouchers> vouchers) {
        this.vouchers = vouchers;
    }

    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);

        NodeList v = response.getElementsByTagName("vouchers");

        for(int i=0;i<v.getLength();i++){
            // The tag match covers descendants at any depth in document order.
            Element item = (Element) v.item(i);

            // This local has the same name as the field. Below, this.vouchers is the list and
            // plain vouchers is the bean.
            Vouchers vouchers = new Vouchers();
            vouchers.setId(item.getAttribute("id"));
            // The isEmpty check skips an absent attribute. A non-empty, non-numeric value still
            // makes parseInt throw NumberFormatException, which ends the whole parse with earlier
            // vouchers already added.
            if (!TextUtils.isEmpty(item.getAttribute("type")))
                vouchers.setType(Integer.parseInt(item.getAttribute("type")));
            if (!TextUtils.isEmpty(item.getAttribute("status")))
                vouchers.setStatus(Integer.parseInt(item.getAttribute("status")));
            // Logs the status value followed by fixed text.
            MyApplication.getInstance().getLogger().debug(vouchers.getStatus() + " vouchers.getType()");
            vouchers.setLimit(item.getAttribute("limit"));
            MyApplication.getInstance().getLogger().debug("limit -- " + vouchers.getLimit());
            vouchers.setS_date(item.getAttribute("s_date"));
            vouchers.setE_date(item.getAttribute("e_date"));
            // Missing limit_money is stored as "0": "" becomes "0", while "50" stays "50".
            vouchers.setLimit_money(item.getAttribute("limit_money").equals("") ? "0":item.getAttribute("limit_money"));
            if (!TextUtils.isEmpty(item.getAttribute("limit_goods_type")))
                vouchers.setLimit_good_type(Integer.parseInt(item.getAttribute("limit_goods_type")));
            vouchers.setLimit_goods(item.getAttribute("limit_goods"));
            vouchers.setLimit_goods_id(item.getAttribute("limit_goods_id"));
            if (!TextUtils.isEmpty(item.getAttribute("vouchers_type")))
                vouchers.setVouchers_type(Integer.parseInt(item.getAttribute("vouchers_type")));
            // Shows the parsed vouchers_type, or the bean's existing value when the attribute is
            // empty.
            MyApplication.getInstance().getLogger().debug("vouchers_type -- " + vouchers.getVouchers_type());
            if (!TextUtils.isEmpty(item.getAttribute("vouchers_type")))
                vouchers.setVouchers_type(Integer.parseInt(item.getAttribute("vouchers_type")));
            if (!TextUtils.isEmpty(item.getAttribute("limit_sum")))
                vouchers.setLimit_sum(Integer.parseInt(item.getAttribute("limit_sum")));
            vouchers.setIssued_id(item.getAttribute("issued_id"));
            vouchers.setName(item.getAttribute("name"));
            if (!TextUtils.isEmpty(item.getAttribute("useWay")))
                vouchers.setUseWay(Integer.parseInt(item.getAttribute("useWay")));
            // limit_area is copied as a string, so an absent attribute gives "".
            vouchers.setLimit_area(item.getAttribute("limit_area"));

            this.vouchers.add(vouchers);
        }

    }



}
