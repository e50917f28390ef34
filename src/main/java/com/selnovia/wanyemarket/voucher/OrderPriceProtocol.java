/*
 * Reads order prices from attributes of the response root. total_price is kept as sent, while
 * pay_price and discount_price are parsed as floats and formatted through
 * UrlConstants.MONEY_FORMAT. All three are display strings that start as "".
 */
package com.selnovia.wanyemarket.voucher;

import com.selnovia.wanyemarket.constants.UrlConstants;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;

/**
 * 优惠后价格 协议
 */
public class OrderPriceProtocol extends BaseProtocol {


    String totalPrice = "";
    String payPrice = "";
    String discountPrice = "";

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);

        // No formatting is applied here, so totalPrice shows exactly the server text.
        totalPrice = response.getAttribute("total_price");
        // An empty or non-numeric pay_price makes parseFloat throw NumberFormatException. In that
        // case totalPrice is already updated, payPrice keeps its old value and discount_price is
        // never read.
        payPrice = UrlConstants.MONEY_FORMAT.format(Float.parseFloat(response.getAttribute("pay_price")));
        discountPrice = UrlConstants.MONEY_FORMAT.format(Float.parseFloat(response.getAttribute("discount_price")));

    }
}
