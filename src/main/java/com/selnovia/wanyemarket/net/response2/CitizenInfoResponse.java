package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.StringFieldGroup10;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills a ten-slot group. Status, name and zhengjian_id go in slots 1 to 3, then the text of seven
 * child elements goes in slots 4 to 10.
 */
public class CitizenInfoResponse extends BaseResponse {

    @Override
    public void parse(Element doc) throws DecodeMessageException {
        super.parse(doc);
        NodeList nameList=doc.getElementsByTagName("shimin");
        // Only the first shimin element is read. With none, item(0) is null and the next line
        // throws NullPointerException.
        Element nameElement=(Element)nameList.item(0);
        citizen.setSlot1(nameElement.getAttribute("status"));
        citizen.setSlot2(nameElement.getAttribute("name"));
        citizen.setSlot3(nameElement.getAttribute("zhengjian_id"));
        NodeList nodes=nameElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node=nodes.item(i);
            if(node.getNodeType()!=Node.ELEMENT_NODE){
                continue;
            }
            Element subElelemt=(Element)node;
            // Children with other names are skipped, and a repeated name keeps the last one's
            // text.
            if(node.getNodeName().equals("img_sfz_z")){
                citizen.setSlot4(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_b")){
                citizen.setSlot5(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_s")){
                citizen.setSlot6(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_zback")){
                citizen.setSlot7(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_bback")){
                citizen.setSlot8(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_sback")){
                citizen.setSlot9(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("bh")){
                citizen.setSlot10(subElelemt.getTextContent());
            }
        }
    }

    public StringFieldGroup10 getCitizen() {
        return citizen;
    }

    public void setCitizen(StringFieldGroup10 citizen) {
        this.citizen = citizen;
    }

    StringFieldGroup10 citizen=new StringFieldGroup10();
}
