/*
 * Fills one IdentityInfo from the "shimin" element of a response. Its attributes give the status,
 * names, contact phone, region, coordinates, address, document and bank account fields, and its
 * direct children give image texts and a "bh" value. Region parts are written into the object
 * returned by getCounty, so that call must return a non-null object before parse runs. With no
 * "shimin" element anywhere under the root, the loop body never runs and every field keeps its
 * default.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.bean.IdentityInfo;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IdentityInfoResponse extends BaseResponse {
    IdentityInfo identityInfo = new IdentityInfo();

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    /**
     * Setting a different object before parse makes parse write into that instance.
     */
    public void setIdentityInfo(IdentityInfo identityInfo) {
        this.identityInfo = identityInfo;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        NodeList nodeList = root.getElementsByTagName("shimin");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element element = (Element) nodeList.item(0);
            identityInfo.setStatus(element.getAttribute("status"));
            identityInfo.setReal_name(element.getAttribute("real_name"));
            identityInfo.setCompany_name(element.getAttribute("company_name"));
            identityInfo.setLianxi_name(element.getAttribute("lianxi_name"));
            identityInfo.setLianxi_tel(element.getAttribute("lianxi_tel"));
            // The attribute names differ from the setters: pro_id and pro_name feed the province
            // fields, and county_id and county_name feed the County's own id and name.
            identityInfo.getCounty().setProvince_id(element.getAttribute("pro_id"));
            identityInfo.getCounty().setProvince_name(element.getAttribute("pro_name"));
            identityInfo.getCounty().setCity_id(element.getAttribute("city_id"));
            identityInfo.getCounty().setCity_name(element.getAttribute("city_name"));
            identityInfo.getCounty().setId(element.getAttribute("county_id"));
            identityInfo.getCounty().setName(element.getAttribute("county_name"));
            identityInfo.setLon(element.getAttribute("lon"));
            identityInfo.setLat(element.getAttribute("lat"));
            identityInfo.setAddress(element.getAttribute("address"));
            identityInfo.setZhengjian_id(element.getAttribute("zhengjian_id"));
            identityInfo.setZhengjian_name(element.getAttribute("zhengjian_name"));
            identityInfo.setBank_id(element.getAttribute("bank_id"));
            identityInfo.setBank_name(element.getAttribute("bank_name"));
            identityInfo.setAccount_name(element.getAttribute("account_name"));
            identityInfo.setAccount_number(element.getAttribute("account_number"));
            // Only direct children are checked: the texts of img_logo, img_sfz_z, img_sfz_b and
            // img_yyzz go to logo, sfzzm, sfzfm and yyzz, and bh goes to bh. Other names and
            // whitespace text nodes are skipped.
            NodeList nodeList2 = element.getChildNodes();
            for (int j = 0; j < nodeList2.getLength(); j++) {
                Node item = nodeList2.item(j);
                if (item.getNodeName().equals("img_logo")) {
                    identityInfo.setLogo(item.getTextContent());
                } else if (item.getNodeName().equals("img_sfz_z")) {
                    identityInfo.setSfzzm(item.getTextContent());
                } else if (item.getNodeName().equals("img_sfz_b")) {
                    identityInfo.setSfzfm(item.getTextContent());
                } else if (item.getNodeName().equals("img_yyzz")) {
                    identityInfo.setYyzz(item.getTextContent());
                } else if (item.getNodeName().equals("bh")) {
                    identityInfo.setBh(item.getTextContent());
                }
            }
        }

    }

}
