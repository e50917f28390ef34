/*
 * Extracts the trimmed text of the first "img" element under a response root. parse needs at least
 * one such element, because otherwise item(0) returns null and getTextContent throws.
 */
package com.selnovia.wanyemarket.net.response.shop;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class ImgResponse extends BaseResponse {
    int number;
    String imgText;

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        imgText = root.getElementsByTagName("img").item(0).getTextContent().trim();
    }

    public String getImgText() {
        return imgText;
    }

    public int getNumber() {
        return number;
    }
}
