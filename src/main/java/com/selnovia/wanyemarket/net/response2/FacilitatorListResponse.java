/*
 * Turns a list response into Facilitator beans, one per fws element found at any depth under the
 * root. They are appended in document order to the list returned by getFacilitators. For each fws,
 * attributes fill the flat fields, then the direct children are scanned. Each pj becomes a PJ
 * entry with its item values and content text, addr becomes the Address, and head_img fills
 * remark. The list exists before parse and parse only appends, so parsing twice into one instance
 * keeps the earlier entries.
 */
package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.Address;
import com.selnovia.wanyemarket.bean.Facilitator;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FacilitatorListResponse extends BaseResponse {
    public FacilitatorListResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        NodeList nodeList=doc.getElementsByTagName("fws");
        for (int i = 0; i < nodeList.getLength(); i++) {
            // Attributes map to differently named bean fields; for example, pingjia goes to
            // province and distance goes to district. Code reading the bean must use this pairing.
            // Missing attributes yield empty strings.
            Element fwsElement=(Element)nodeList.item(i);
            Facilitator f=new Facilitator();
            f.setSellerName(fwsElement.getAttribute("id"));
            f.setSellerCode(fwsElement.getAttribute("name"));
            f.setLicenseNo(fwsElement.getAttribute("tel"));
            f.setContactName(fwsElement.getAttribute("level"));
            f.setContactTel(fwsElement.getAttribute("finishnum"));
            f.setProvince(fwsElement.getAttribute("pingjia"));
            f.setCity(fwsElement.getAttribute("shanchang"));
            f.setDistrict(fwsElement.getAttribute("distance"));
            f.setStreet(fwsElement.getAttribute("real_status"));
            f.setPostCode(fwsElement.getAttribute("assure_status"));
            f.setLogo(fwsElement.getAttribute("iscollec"));
            f.setBanner(fwsElement.getAttribute("im_id"));
            f.setRating(fwsElement.getAttribute("weixiu"));
            f.setScore(fwsElement.getAttribute("baoyang"));
            f.setLevel(fwsElement.getAttribute("tuoche"));

            NodeList subNodes=fwsElement.getChildNodes();
            for (int j = 0; j < subNodes.getLength(); j++) {
                Node node=subNodes.item(j);
                if(node.getNodeType()!=Node.ELEMENT_NODE){
                    continue;
                }
                Element subElement=(Element)node;
                // Each pj child adds one PJ to priceGroups. A facilitator with three pj children
                // ends with three groups, in document order.
                if(node.getNodeName().equals("pj")){
                    Facilitator.PJ pg=new Facilitator.PJ();
                    pg.setGroupName(subElement.getAttribute("name"));
                    pg.setGroupCode(subElement.getAttribute("date"));
                    pg.setGroupType(subElement.getAttribute("star"));
                    pg.setValidTo(subElement.getAttribute("img"));
                    NodeList subNodeList=subElement.getChildNodes();
                    // This loop does not filter by node type but compares names only. Text nodes
                    // are named #text, so only items and content elements reach the casts.
                    for (int k = 0; k < subNodeList.getLength(); k++) {
                        if(subNodeList.item(k).getNodeName().equals("items")){
                            Element items=(Element)subNodeList.item(k);
                            // item elements are collected at any depth below items. Each becomes
                            // an Item whose name is the id attribute and whose value is the
                            // element's full text content. Several items children all add to the
                            // same PJ.
                            NodeList inl=items.getElementsByTagName("item");
                            for (int l = 0; l < inl.getLength(); l++) {
                                Element item=(Element) inl.item(l);
                                Facilitator.PJ.Item priceItem=new Facilitator.PJ.Item();
                                priceItem.setItemName(item.getAttribute("id"));
                                priceItem.setItemValue(item.getTextContent());
                                pg.getItems().add(priceItem);
                            }
                        }else if(subNodeList.item(k).getNodeName().equals("content")){
                            Element content=(Element)subNodeList.item(k);
                            // With more than one content child, validFrom ends up holding the last
                            // one's text.
                            pg.setValidFrom(content.getTextContent());
                        }
                    }
                    f.getPriceGroups().add(pg);
                }else if(node.getNodeName().equals("addr")){
                    Address address=new Address();
                    address.setLongitude(subElement.getAttribute("longitude"));
                    address.setLatitude(subElement.getAttribute("latitude"));
                    address.setAddress(subElement.getTextContent());
                    // The list row and the detail screen show the text as detail / detailAddress.
                    address.setDetail(subElement.getTextContent());
                    address.setDetailAddress(subElement.getTextContent());
                    f.setAddress(address);
                }else if(node.getNodeName().equals("head_img")){
                    f.setRemark(subElement.getTextContent());
                }
            }
            facilitators.add(f);
        }
    }

    private List<Facilitator> facilitators=new ArrayList<Facilitator>();

    public List<Facilitator> getFacilitators() {
        return facilitators;
    }

    public void setFacilitators(List<Facilitator> facilitators) {
        this.facilitators = facilitators;
    }
}
