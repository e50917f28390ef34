/*
 * Maps a group-buy response onto Good objects, one for each tuangou element at any depth under the
 * root. Unlike the plain goods parsers, the good id comes from goods_id while the tuangou's own id
 * becomes the group id. The price comes from tg_price, and current and total participant counts
 * come from now_sum and all_sum. The group-buy marker is set to "2" on every result. Direct img
 * and jkd children supply the image and import location. Goods append to the goods field in
 * document order.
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

public class GroupBuyParser extends ResponseParser {
    List<Good> goods = new ArrayList<>();

    public GroupBuyParser() {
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
        NodeList nodeList = root.getElementsByTagName("tuangou");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element ele_tg = (Element) nodeList.item(i);

            Good good = new Good();
            good.setId(ele_tg.getAttribute("goods_id"));
            good.setSp_id(ele_tg.getAttribute("sp_id"));
            good.setShop_id(ele_tg.getAttribute("shop_id"));
            // The id attribute here identifies the group-buy entry, not the good; the good's own
            // id was read from goods_id above.
            good.setGroupId(ele_tg.getAttribute("id"));
            good.setName(ele_tg.getAttribute("name"));
            good.setCode(ele_tg.getAttribute("code"));
            good.setBrand(ele_tg.getAttribute("brand"));
            good.setOri_price(ele_tg.getAttribute("tg_price"));
            good.setOld_price(ele_tg.getAttribute("old_price"));
            good.setHb(ele_tg.getAttribute("hb_price"));
            good.setHb_old(ele_tg.getAttribute("oldhb_price"));
            good.setJf(ele_tg.getAttribute("jf_price"));
            good.setJf_old(ele_tg.getAttribute("oldjf_price"));
            good.setIsTj(ele_tg.getAttribute("is_tj"));
            good.setTgNumNow(ele_tg.getAttribute("now_sum"));
            good.setTgNumAll(ele_tg.getAttribute("all_sum"));
            // The xsm text comes from the tuangou_xsm attribute rather than from a child element.
            good.setXsm(ele_tg.getAttribute("tuangou_xsm"));
            //团购添加
            good.setIsTg("2");
            // hasAttribute is false only when the attribute is absent. A status of "1" yields
            // tgStatus 1, and when it is absent the setter is skipped.
            if(ele_tg.hasAttribute("status"))
            good.setTgStatus(Integer.parseInt(ele_tg.getAttribute("status")));
            good.setS_ldate(ele_tg.getAttribute("s_ldate"));
            good.setE_ldate(ele_tg.getAttribute("e_ldate"));
            // These counts are checked for empty text rather than presence; getAttribute gives ""
            // for a missing one, and "8" becomes 8.
            if(!"".equals(ele_tg.getAttribute("sales_sum")))
                good.setSales_sum(Integer.parseInt(ele_tg.getAttribute("sales_sum")));//销量
            if(!"".equals(ele_tg.getAttribute("xg_sum")))
                good.setS_lsum(Integer.parseInt(ele_tg.getAttribute("xg_sum")));//限购
            //图片
            NodeList goodChildNodeList = ele_tg.getChildNodes();
            for (int k = 0; k < goodChildNodeList.getLength(); k++) {
                Node goodChildNode = goodChildNodeList.item(k);
                // Direct children only, and a repeated img or jkd overwrites the earlier one.
                if (goodChildNode.getNodeName().equals("img")) {
                    good.setImg(goodChildNode.getTextContent());
                } else if (goodChildNode.getNodeName().equals("jkd")) {
                    good.setImportLoc(goodChildNode.getTextContent());
                } else if (goodChildNode.getNodeName().equals("xsm")) {
                }
            }
            goods.add(good);
        }
    }
}
