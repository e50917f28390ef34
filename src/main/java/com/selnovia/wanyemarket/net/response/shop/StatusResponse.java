/*
 * Keeps the root element's status attribute as a string. Before parse the value is null, and after
 * parse a missing attribute gives an empty string, not null.
 */
package com.selnovia.wanyemarket.net.response.shop;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class StatusResponse extends BaseResponse {
    String status;

    public StatusResponse() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        status = root.getAttribute("status");
    }
}
