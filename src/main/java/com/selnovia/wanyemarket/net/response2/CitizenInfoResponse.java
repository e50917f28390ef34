/*
 * Parses an identity record into a bean that lives as long as the response and is returned by
 * getCitizen. Only the first shimin element, searched at any depth under the root, is read, and
 * later ones are ignored. Its direct element children are matched by exact name. Unknown names are
 * skipped, and a repeated name leaves the last one's text in the field.
 */
package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.StringFieldGroup10;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills the citizen bean. Status, name and zhengjian_id go in status, name and idNumber, then the
 * text of seven child elements goes in the photo fields and rejectReason.
 */
public class CitizenInfoResponse extends BaseResponse {

    @Override
    public void parse(Element doc) throws DecodeMessageException {
        super.parse(doc);
        // With no shimin element, item(0) is null and the getAttribute call below throws
        // NullPointerException. Absent attributes give empty strings, not null.
        NodeList nameList=doc.getElementsByTagName("shimin");
        Element nameElement=(Element)nameList.item(0);
        citizen.setStatus(nameElement.getAttribute("status"));
        citizen.setName(nameElement.getAttribute("name"));
        citizen.setIdNumber(nameElement.getAttribute("zhengjian_id"));
        NodeList nodes=nameElement.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node=nodes.item(i);
            // Text and comment nodes between the children are skipped before the cast to Element.
            if(node.getNodeType()!=Node.ELEMENT_NODE){
                continue;
            }
            Element subElelemt=(Element)node;
            if(node.getNodeName().equals("img_sfz_z")){
                citizen.setFrontImg(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_b")){
                citizen.setBackImg(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_s")){
                citizen.setHandheldImg(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_zback")){
                citizen.setFrontImgBack(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_bback")){
                citizen.setBackImgBack(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("img_sfz_sback")){
                citizen.setHandheldImgBack(subElelemt.getTextContent());
            }else if(node.getNodeName().equals("bh")){
                citizen.setRejectReason(subElelemt.getTextContent());
            }
        }
    }

    public StringFieldGroup10 getCitizen() {
        return citizen;
    }

    /**
     * Replacing the bean here means a later parse writes into the new bean, not the old one.
     */
    public void setCitizen(StringFieldGroup10 citizen) {
        this.citizen = citizen;
    }

    StringFieldGroup10 citizen=new StringFieldGroup10();
}
