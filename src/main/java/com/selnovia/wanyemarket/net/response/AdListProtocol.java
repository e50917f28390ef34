/*
 * Parses an ad list response into Ad objects held in the ads list. After the base parse it takes
 * the first advlist element. For each adv element under it, three attributes fill id, type and
 * title, and the direct child elements img, goods_id and gifts_id fill the matching fields.
 */
package com.selnovia.wanyemarket.net.response;

import com.selnovia.wanyemarket.bean.Ad;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 广告列表
 */
public class AdListProtocol extends BaseProtocol {

    /**
     * parse appends to this list and does not clear it, so parsing twice on one instance adds the
     * ads again.
     */
    List<Ad> ads = new ArrayList<Ad>();

    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);

        NodeList advlist = response.getElementsByTagName("advlist");

        // Only the first advlist is used. If the response has none, item(0) returns null and the
        // next line throws a NullPointerException.
        Element item = (Element) advlist.item(0);

        NodeList adv = item.getElementsByTagName("adv");


        for(int i=0;i<adv.getLength();i++){
            Element ad1 = (Element) adv.item(i);
            Ad ad = new Ad();
            ad.setId(ad1.getAttribute("id"));
            // type must be a decimal integer. A missing attribute reads as "" and parseInt throws
            // NumberFormatException.
            ad.setType(Integer.parseInt(ad1.getAttribute("type")));
            ad.setTitle(ad1.getAttribute("tilte"));
            // Only direct children are scanned. If a name appears twice, the later child
            // overwrites the earlier value.
            NodeList nodes = ad1.getChildNodes();
            for(int j=0;j<nodes.getLength();j++){
                Node node = nodes.item(j);
                if(node.getNodeName().equals("img"))
                    ad.setImg(node.getTextContent());
                else if(node.getNodeName().equals("goods_id"))
                    ad.setGoods_id(node.getTextContent());
                else if(node.getNodeName().equals("gifts_id"))
                    ad.setGifts_id(node.getTextContent());
            }
            this.ads.add(ad);

        }


    }

    public List<Ad> getAds() {
        return ads;
    }
}
