/*
 * Reads the root's point_sum attribute as a string after base parsing. A missing attribute yields
 * an empty string from getAttribute, the same as the field's initial value.
 */
package com.selnovia.wanyemarket.net.response.shop;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class PointSumResponse extends BaseResponse {
    String pointSum = "";

    public String getPointSum() {
        return pointSum;
    }

    public void setPointSum(String pointSum) {
        this.pointSum = pointSum;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        pointSum = root.getAttribute("point_sum");
    }
}
