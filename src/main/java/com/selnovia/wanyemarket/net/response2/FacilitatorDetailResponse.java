/*
 * Builds one Facilitator from a detail response whose data sits on the root element itself, not on
 * a child. Root attributes are copied into bean fields whose names differ from the attribute
 * names. A new Address is built from the coordinate and address attributes. The direct head_img
 * and img children supply two more text fields. The bean is created with the instance and returned
 * by getFacilitator.
 */
package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.Address;
import com.selnovia.wanyemarket.bean.Facilitator;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FacilitatorDetailResponse extends BaseResponse {
    public FacilitatorDetailResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        // The pairing of attributes to fields goes by position in this list, not by name. For
        // example, id lands in sellerName and name lands in sellerCode, so code reading this bean
        // must use the same pairing. Absent attributes become empty strings.
        facilitator.setSellerName(doc.getAttribute("id"));
        facilitator.setSellerCode(doc.getAttribute("name"));
        facilitator.setLicenseNo(doc.getAttribute("tel"));
        facilitator.setUpdateTime(doc.getAttribute("sex"));
        facilitator.setContactName(doc.getAttribute("level"));
        facilitator.setContactTel(doc.getAttribute("finishnum"));

        facilitator.setPayee(doc.getAttribute("provice"));
        facilitator.setBankName(doc.getAttribute("proviceid"));
        facilitator.setTaxNo(doc.getAttribute("city"));
        facilitator.setBankAccount(doc.getAttribute("cityid"));
        facilitator.setShopUrl(doc.getAttribute("county"));
        facilitator.setBankBranch(doc.getAttribute("countyid"));
        facilitator.setCity(doc.getAttribute("shanchang"));
        facilitator.setStreet(doc.getAttribute("real_status"));
        facilitator.setPostCode(doc.getAttribute("assure_status"));

        facilitator.setRating(doc.getAttribute("weixiu"));
        facilitator.setScore(doc.getAttribute("baoyang"));
        facilitator.setLevel(doc.getAttribute("tuoche"));

        // A fresh Address replaces any address the bean held before. The address attribute is
        // written twice, once as address and once as detail.
        Address address=new Address();
        address.setLongitude(doc.getAttribute("longitude"));
        address.setLatitude(doc.getAttribute("latitude"));
        address.setAddress(doc.getAttribute("address"));
        // MyServerInfo shows and marks the address by its detail.
        address.setDetail(doc.getAttribute("address"));
        facilitator.setAddress(address);

        // Only direct children are scanned, so a head_img or img nested deeper is not read. If a
        // name repeats, the last one's text wins.
        NodeList nodeList=doc.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node=nodeList.item(i);
            if(node.getNodeType()!=Node.ELEMENT_NODE) continue;
            Element subNode=(Element)node;
            if(node.getNodeName().equals("head_img")){
                facilitator.setRemark(subNode.getTextContent());
            }else if(node.getNodeName().equals("img")){
                facilitator.setCreateTime(subNode.getTextContent());
            }
        }
    }

    public Facilitator getFacilitator() {
        return facilitator;
    }

    public void setFacilitator(Facilitator facilitator) {
        this.facilitator = facilitator;
    }

    Facilitator facilitator=new Facilitator();
}
