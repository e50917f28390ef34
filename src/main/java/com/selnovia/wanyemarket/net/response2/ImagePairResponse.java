/*
 * Reads two values, img and img_back, from attributes of the root element after the base parse.
 * Both fields start empty, and getAttribute gives an empty string for an absent attribute. So
 * neither is null after parse unless a setter assigned null.
 */
package com.selnovia.wanyemarket.net.response2;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;

public class ImagePairResponse extends BaseResponse {
    public ImagePairResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        img=doc.getAttribute("img");
        imgBack=doc.getAttribute("img_back");
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgBack() {
        return imgBack;
    }

    public void setImgBack(String imgBack) {
        this.imgBack = imgBack;
    }

    String img="";
    String imgBack="";
}
