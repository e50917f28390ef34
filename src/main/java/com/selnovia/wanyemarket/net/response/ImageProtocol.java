/*
 * Reads one image value from the img attribute of the response root after logging the root
 * element. getImg returns "" until parse has set it.
 */
package com.selnovia.wanyemarket.net.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;

public class ImageProtocol extends BaseProtocol {

    String img = "";

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);
        MyApplication.getInstance().getLogger().info(response.toString());
        response.getElementsByTagName("img");
        // The value comes from the root element's own attribute, and an absent attribute gives "".
        img = response.getAttribute("img");
    }



}
