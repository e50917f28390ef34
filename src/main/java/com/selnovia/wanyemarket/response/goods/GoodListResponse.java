/*
 * Collects Good beans from every good element under each good_list element and appends them to the
 * list returned by getGoods. Four attributes fill the flat fields, and the direct img and bk
 * children supply two text fields. No constructor is declared, so the default one leaves the list
 * empty until parse runs.
 */
package com.selnovia.wanyemarket.response.goods;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodListResponse extends BaseResponse {

    @Override
    public void parse(Element doc) throws DecodeMessageException {
        super.parse(doc);
        NodeList goodListNodes = doc.getElementsByTagName("good_list");
        for (int i = 0; i < goodListNodes.getLength(); i++) {
            Element goodListElement = (Element) goodListNodes.item(i);
            // good is matched at any depth within each good_list. Goods from separate good_list
            // elements therefore all land in one list, in document order.
            NodeList goodsNodes = goodListElement.getElementsByTagName("good");
            for (int j = 0; j < goodsNodes.getLength(); j++) {
                Element goodNodeElement = (Element) goodsNodes.item(j);
                Good good = new Good();
                good.setId(goodNodeElement.getAttribute("id"));
                good.setName(goodNodeElement.getAttribute("name"));
                good.setCode(goodNodeElement.getAttribute("code"));
                good.setHave_point(goodNodeElement.getAttribute("have_point"));

                NodeList goodSubNodes = goodNodeElement.getChildNodes();
                for (int k = 0; k < goodSubNodes.getLength(); k++) {
                    Node node = goodSubNodes.item(k);
                    // The node type is not checked here. Text nodes are named #text and never
                    // match, so only img and bk elements are read, and a repeated child leaves the
                    // last one's text.
                    if (node.getNodeName().equals("img"))
                        good.setImg(node.getTextContent());
                    else if (node.getNodeName().equals("bk"))
                        good.setBk(node.getTextContent());
                }
                goods.add(good);
            }
        }

    }

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }

    List<Good> goods=new ArrayList<Good>();
}
