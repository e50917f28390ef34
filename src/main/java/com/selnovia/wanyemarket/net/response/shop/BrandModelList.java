/*
 * Builds a list of Brand.SBrand entries, one for each "model" element at any depth under the root,
 * in document order.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.bean.Brand;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BrandModelList extends BaseResponse {
    List<Brand.SBrand> brandModels = new ArrayList<>();

    public List<Brand.SBrand> getBrandModels() {
        return brandModels;
    }

    public void setBrandModels(List<Brand.SBrand> brandModels) {
        this.brandModels = brandModels;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        NodeList nodeList = root.getElementsByTagName("model");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element element = (Element) nodeList.item(i);
            Brand.SBrand brand = new Brand.SBrand();
            // The element's id attribute is stored as usrModelId, and its model_id attribute
            // becomes the entry's id.
            brand.setUsrModelId(element.getAttribute("id"));
            brand.setId(element.getAttribute("model_id"));
            brand.setBrandName(element.getAttribute("brand"));
            brand.setName(element.getAttribute("model"));
            brand.setImg(element.getAttribute("img"));
            // Only the exact string "1" marks a default, so "true", " 1" or a missing attribute
            // (an empty string) all give false.
            if ("1".equals(element.getAttribute("isDefault"))) {
                brand.setDefault(true);
            } else {
                brand.setDefault(false);
            }
            brandModels.add(brand);
        }

    }

}
