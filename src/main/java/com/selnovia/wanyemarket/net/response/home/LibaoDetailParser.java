package com.selnovia.wanyemarket.net.response.home;

import com.selnovia.wanyemarket.net.response.account.GoodListParser;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 礼包详情解析类 (yh_user_libao): root {@code name}, {@code price} (the package price) and
 * {@code y_price} (its goods at their regular prices), and the package's goods as
 * {@code good_list/good} with {@code buy_sum} = how many of that good the package holds.
 */
public class LibaoDetailParser extends GoodListParser {

    private String name = "";
    private String price = "";
    private String yPrice = "";

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getYPrice() {
        return yPrice;
    }

    @Override
    public void parseElement(Element element) throws DecodeMessageException {
        super.parseElement(element);
        name = element.getAttribute("name");
        price = element.getAttribute("price");
        yPrice = element.getAttribute("y_price");
        NodeList nodes = element.getElementsByTagName("good");
        for (int i = 0; i < nodes.getLength() && i < getGoods().size(); i++) {
            String sum = ((Element) nodes.item(i)).getAttribute("buy_sum");
            if (!sum.isEmpty()) {
                getGoods().get(i).setBuy_sum(Integer.parseInt(sum));
            }
        }
    }
}
