/*
 * Turns a gift-list response into Gifts objects. parse scans the root's direct children for
 * libao_list and builds one Gifts for each libao element beneath it. It takes the id and name from
 * attributes and the image from the element's content. Results append to the gifts field, which
 * getGifts returns.
 */
package com.selnovia.wanyemarket.net.response.account;

import com.selnovia.wanyemarket.bean.Gifts;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GiftsParser extends ResponseParser {
    List<Gifts> gifts = new ArrayList<>();

    public GiftsParser() {
    }

    public List<Gifts> getGifts() {
        return gifts;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        NodeList rootNodeList = root.getChildNodes();
        for (int i = 0; i < rootNodeList.getLength(); i++) {
            Node node = rootNodeList.item(i);
            // Only element nodes can carry this name, since text nodes report "#text", so the cast
            // below holds.
            if (node.getNodeName().equals("libao_list")) {
                Element libao_list = (Element) node;
                // Matches libao elements at any depth under the list, in document order.
                NodeList nodeList = libao_list.getElementsByTagName("libao");
                for (int j = 0; j < nodeList.getLength(); j++) {
                    Element eleLibao = (Element) nodeList.item(j);
                    Gifts gift = new Gifts();
                    gift.setId(eleLibao.getAttribute("id"));
                    gift.setName(eleLibao.getAttribute("name"));
                    // The libao's whole text content serves as the image first. A direct img
                    // child, when present, replaces it, and with several img children the last one
                    // wins.
                    gift.setImg(eleLibao.getTextContent());
                    NodeList adChildNodeList = eleLibao.getChildNodes();
                    for (int k = 0; k < adChildNodeList.getLength(); k++) {
                        Node adChildNode = adChildNodeList.item(k);
                        if (adChildNode.getNodeName().equals("img")) {
                            gift.setImg(adChildNode.getTextContent());
                        }
                    }
                    gifts.add(gift);
                }
            }


        }
    }
}
