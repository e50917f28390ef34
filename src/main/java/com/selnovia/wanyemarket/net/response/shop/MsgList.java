/*
 * Builds a list of Msg objects, one for each "msg" element at any depth under the root. The id and
 * date come from attributes, and the title and content come from the text of direct child
 * elements.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.bean.Msg;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgList extends BaseResponse {
    List<Msg> msgs = new ArrayList<>();

    /**
     * Returns the field's own list, so changes a caller makes to it show up here.
     */
    public List<Msg> getMessages() {
        return msgs;
    }

    public void setMsgs(List<Msg> msgs) {
        this.msgs = msgs;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        NodeList nodeList = root.getElementsByTagName("msg");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element msg = (Element) nodeList.item(i);
            Msg message = new Msg();
            message.setId(msg.getAttribute("id"));
            message.setDate(msg.getAttribute("date"));
            // Only direct children are read. A missing title or content child leaves that field
            // unset, and a repeated one is set again with each later text.
            NodeList nodeList2 = msg.getChildNodes();
            for (int j = 0; j < nodeList2.getLength(); j++) {
                Node node = nodeList2.item(j);
                if (node.getNodeName().equals("title")) {
                    message.setTitle(node.getTextContent());
                }
                if (node.getNodeName().equals("content")) {
                    message.setContent(node.getTextContent());
                }
            }
            msgs.add(message);
        }
    }
}
