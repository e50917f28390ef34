/*
 * Reads goods listed under good_list elements into Good objects, adding the item_id that links
 * each good to an item. For each good element under any good_list, attributes supply ids, name,
 * code, brand, is_tj, the money/hb/jf prices with their old values and the date pair. sales_sum
 * and xg_sum become integers when non-empty. Direct img, jkd and xsm children provide the image,
 * import location and xsm text. Results append to the goods field in document order, so reusing an
 * instance keeps earlier goods.
 */
package com.selnovia.wanyemarket.net.response.account;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ItemGoodListParser extends ResponseParser {
    List<Good> goods = new ArrayList<>();

    public ItemGoodListParser() {
    }

    public List<Good> getGoods() {
        return goods;
    }

    public void setGoods(List<Good> goods) {
        this.goods = goods;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        // Both this search and the good search below cover all descendants, not just direct
        // children.
        NodeList nodeList = root.getElementsByTagName("good_list");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element ele_list = (Element) nodeList.item(i);
            NodeList nodes = ele_list.getElementsByTagName("good");
            for (int j = 0; j < nodes.getLength(); j++) {
                Element ele_good = (Element) nodes.item(j);
                Good good = new Good();
                good.setId(ele_good.getAttribute("id"));
                good.setSp_id(ele_good.getAttribute("sp_id"));
                good.setShop_id(ele_good.getAttribute("shop_id"));
                // Reading item_id is what distinguishes this parser's output; when the attribute
                // is absent it is stored as "".
                good.setItem_id(ele_good.getAttribute("item_id"));
                good.setName(ele_good.getAttribute("name"));
                good.setCode(ele_good.getAttribute("code"));
                good.setBrand(ele_good.getAttribute("brand"));
                good.setOri_price(ele_good.getAttribute("money_price"));
                good.setOld_price(ele_good.getAttribute("oldmoney_price"));
                // getAttribute returns "" for any missing attribute, so unset prices and flags
                // arrive as empty strings.
                good.setIsTj(ele_good.getAttribute("is_tj"));
                good.setHb(ele_good.getAttribute("hb_price"));
                good.setHb_old(ele_good.getAttribute("oldhb_price"));
                good.setJf(ele_good.getAttribute("jf_price"));
                good.setJf_old(ele_good.getAttribute("oldjf_price"));
                good.setS_ldate(ele_good.getAttribute("s_ldate"));
                good.setE_ldate(ele_good.getAttribute("e_ldate"));
                // The empty check avoids parseInt on a missing attribute. For sales_sum="120" the
                // good gets 120; non-numeric text throws NumberFormatException out of parse.
                if(!"".equals(ele_good.getAttribute("sales_sum")))
                good.setSales_sum(Integer.parseInt(ele_good.getAttribute("sales_sum")));//销量
                if(!"".equals(ele_good.getAttribute("xg_sum")))
                good.setS_lsum(Integer.parseInt(ele_good.getAttribute("xg_sum")));//限购
                //图片
                NodeList goodChildNodeList = ele_good.getChildNodes();
                for (int k = 0; k < goodChildNodeList.getLength(); k++) {
                    Node goodChildNode = goodChildNodeList.item(k);
                    // Exact name match on direct children. "#text" nodes are ignored, and a later
                    // duplicate tag overwrites an earlier one.
                    if (goodChildNode.getNodeName().equals("img")) {
                        good.setImg(goodChildNode.getTextContent());
                    } else if (goodChildNode.getNodeName().equals("jkd")) {
                        good.setImportLoc(goodChildNode.getTextContent());
                    } else if (goodChildNode.getNodeName().equals("xsm")) {
                        good.setXsm(goodChildNode.getTextContent());
                    }
                }
                goods.add(good);
            }
        }
    }
}
