/*
 * Builds Good objects from every good element inside each good_list element of the response.
 * Attributes give each good its ids, name, code, brand, money, hb and jf prices with their old
 * values, the is_tj flag and the s_ldate/e_ldate pair. sales_sum and xg_sum are parsed as
 * integers, and a direct img child supplies the image. All goods append to the goods field in
 * document order. setGoods replaces the list that later parses append to.
 */
package com.selnovia.wanyemarket.net.response.account;

import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Good;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GoodListGroupParser extends ResponseParser {
    List<Good> goods = new ArrayList<>();

    public GoodListGroupParser() {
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
        // This lookup, and the one for good below, search all descendants rather than only direct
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
                good.setName(ele_good.getAttribute("name"));
                good.setCode(ele_good.getAttribute("code"));
                good.setBrand(ele_good.getAttribute("brand"));
                // getAttribute returns an empty string for a missing attribute, so these setters
                // receive "" rather than null.
                good.setOri_price(ele_good.getAttribute("money_price"));
                good.setOld_price(ele_good.getAttribute("oldmoney_price"));
                good.setHb(ele_good.getAttribute("hb_price"));
                good.setHb_old(ele_good.getAttribute("oldhb_price"));
                good.setJf(ele_good.getAttribute("jf_price"));
                good.setJf_old(ele_good.getAttribute("oldjf_price"));
                good.setIsTj(ele_good.getAttribute("is_tj"));
                good.setS_ldate(ele_good.getAttribute("s_ldate"));
                good.setE_ldate(ele_good.getAttribute("e_ldate"));
                // The empty check keeps parseInt away from a missing attribute. For sales_sum="12"
                // the good gets 12; when the attribute is absent the setter is not called at all.
                // Non-numeric text would make parseInt throw NumberFormatException out of parse.
                if(!"".equals(ele_good.getAttribute("sales_sum")))
                good.setSales_sum(Integer.parseInt(ele_good.getAttribute("sales_sum")));//销量
                if(!"".equals(ele_good.getAttribute("xg_sum")))
                    good.setS_lsum(Integer.parseInt(ele_good.getAttribute("xg_sum")));//限购
                if(!TextUtils.isEmpty(ele_list.getAttribute(("is_commend"))))
                    good.setIs_commend(ele_list.getAttribute("is_commend"));
                //图片
                NodeList goodChildNodeList = ele_good.getChildNodes();
                for (int k = 0; k < goodChildNodeList.getLength(); k++) {
                    Node goodChildNode = goodChildNodeList.item(k);
                    // Only direct children named img count, and with several of them the last
                    // one's text is kept.
                    if (goodChildNode.getNodeName().equals("img")) {
                        good.setImg(goodChildNode.getTextContent());
                    }
                }
                goods.add(good);
            }
        }
    }
}
