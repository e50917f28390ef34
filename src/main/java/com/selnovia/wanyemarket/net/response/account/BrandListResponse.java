/*
 * Turns the model-library reply into a list of brands, each holding its models, plus the library
 * version read from the root. parseElement runs the base parser first, then walks every pinpai
 * element in document order and every model element inside it, so the list order follows the
 * reply. Values come from getAttribute, so a missing attribute yields an empty string rather than
 * null.
 */
package com.selnovia.wanyemarket.net.response.account;

import com.selnovia.wanyemarket.bean.Brand;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 机型库解析类 (yh_user_pinpailist): root {@code jxk_v} (the model-library version) and
 * {@code pinpai(id name pinyin fletter img)} elements, each holding its
 * {@code model(id name pinyin fletter brand img)} elements.
 */
public class BrandListResponse extends ResponseParser {

    /**
     * Filled only by parseElement; calling parseElement twice on one instance appends a second set
     * of brands, while version is simply overwritten.
     */
    private final List<Brand> brands = new ArrayList<>();
    private String version = "";

    public List<Brand> getBrands() {
        return brands;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public void parseElement(Element root) throws DecodeMessageException {
        super.parseElement(root);
        version = root.getAttribute("jxk_v");
        // getElementsByTagName matches pinpai elements at any depth below the root, not just
        // direct children.
        NodeList pinpais = root.getElementsByTagName("pinpai");
        for (int i = 0; i < pinpais.getLength(); i++) {
            Element el = (Element) pinpais.item(i);
            Brand brand = new Brand();
            brand.setId(el.getAttribute("id"));
            brand.setName(el.getAttribute("name"));
            brand.setPinyin(el.getAttribute("pinyin"));
            // The fletter attribute is stored through both setters, so either first-letter getter
            // returns the same value.
            brand.setfLetter(el.getAttribute("fletter"));
            brand.setFirstLetter(el.getAttribute("fletter"));
            brand.setImg(el.getAttribute("img"));
            // Searches only below this pinpai element, so each model is attached to the brand that
            // encloses it.
            NodeList models = el.getElementsByTagName("model");
            for (int j = 0; j < models.getLength(); j++) {
                Element m = (Element) models.item(j);
                Brand.SBrand model = new Brand.SBrand();
                model.setId(m.getAttribute("id"));
                model.setName(m.getAttribute("name"));
                model.setPinyin(m.getAttribute("pinyin"));
                model.setfLetter(m.getAttribute("fletter"));
                model.setBrandName(m.getAttribute("brand"));
                model.setImg(m.getAttribute("img"));
                brand.getBrands().add(model);
            }
            brands.add(brand);
        }
    }
}
