/*
 * Reads a goods-group response into a group id and a list of purchase parameters, each holding the
 * option names it offers. parse walks the root's direct element children. A goodsgroup element
 * supplies the group id, and an itemlist element supplies BuyPara entries built from its item
 * descendants and their value descendants. Results build up in the two fields, which the getters
 * expose. The list is never cleared, so a second parse on the same instance appends to it.
 */
package com.selnovia.wanyemarket.net.response.account;

import com.selnovia.wanyemarket.bean.BuyPara;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BuyParaGroupParser extends ResponseParser {
    /**
     * Stays empty when no goodsgroup child appears; when several appear, the last one's id wins.
     */
    String groupId = "";
    List<BuyPara> buyParas = new ArrayList<>();

    public BuyParaGroupParser() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<BuyPara> getBuyParas() {
        return buyParas;
    }

    public void setBuyParas(List<BuyPara> buyParas) {
        this.buyParas = buyParas;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        NodeList itemLists = root.getChildNodes();
        //itemlist
        for (int i=0;i<itemLists.getLength();i++) {
            // Direct children of root that are not elements, such as whitespace text, are skipped
            // before the cast.
            if (itemLists.item(i).getNodeType() != Node.ELEMENT_NODE) continue;
            Element infoElement = (Element) itemLists.item(i);
            if (itemLists.item(i).getNodeName().equals("goodsgroup")) {
                groupId = infoElement.getAttribute("id");
            } else if (itemLists.item(i).getNodeName().equals("itemlist")) {
                // getElementsByTagName matches item elements at any depth under itemlist, in
                // document order, not only direct children. For example, an item with id "3" and
                // value children named "red" and "blue" yields one BuyPara whose values are red,
                // then blue.
                NodeList buyParaNodeList = infoElement.getElementsByTagName("item");
                for (int j = 0; j < buyParaNodeList.getLength(); j++) {
                    Element element = (Element) buyParaNodeList.item(j);
                    BuyPara buyPara = new BuyPara();
                    // A missing attribute comes back from getAttribute as an empty string, not
                    // null.
                    buyPara.setId(element.getAttribute("id"));
                    buyPara.setName(element.getAttribute("name"));
                    //value
                    NodeList valueListNode = element.getElementsByTagName("value");
                    for (int k = 0; k < valueListNode.getLength(); k++) {
                        Element valueElement = (Element) valueListNode.item(k);
                        buyPara.getValues().add(valueElement.getAttribute("name"));
                    }
                    buyParas.add(buyPara);
                }
            }
        }
    }
}
