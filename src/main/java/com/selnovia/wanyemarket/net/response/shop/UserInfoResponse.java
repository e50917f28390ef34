/*
 * Parses a user response. The root's sid attribute is pushed into the shared AppConfig singleton,
 * and dq_v and is_imei are kept on this object. A direct "user" child fills the User with profile,
 * region, contact, certification, bank, device model and service fields. That element's "img"
 * child sets the picture text, and each "addr" child is built into an Address with coordinates. A
 * direct "s_img" child's text is stored in this object's sid field, which is separate from the sid
 * written to AppConfig.
 */
package com.selnovia.wanyemarket.net.response.shop;

import android.text.TextUtils;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.constants.AppConfig;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UserInfoResponse extends BaseResponse {
    User user = new User();
    /**
     * Holds the text of an s_img child, not the root's sid attribute, and stays empty when no such
     * child exists.
     */
    String sid = "";
    String dqVersion = "";
    String isImei = "";

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        NodeList nodeList = root.getChildNodes();
        // This write happens on every parse, before the children are read, so a response with no
        // sid attribute sets the shared value to an empty string.
        AppConfig.getInstance().setSid(root.getAttribute("sid"));
        dqVersion = root.getAttribute("dq_v");
        isImei = root.getAttribute("is_imei");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeName().equals("user")) {
                Element element = (Element) nodeList.item(i);
                user.setId(element.getAttribute("id"));
                user.setTel(element.getAttribute("tel"));
                user.setName(element.getAttribute("name"));
                user.setTel(element.getAttribute("tel"));
                // sex is parsed only when it is non-empty. A non-numeric value such as "m" would
                // still throw NumberFormatException out of parse.
                if (!TextUtils.isEmpty(element.getAttribute("sex"))) {
                    user.setSex(Integer.parseInt(element.getAttribute("sex")));
                }
                user.setMyim_id(element.getAttribute("myim_id"));

                user.setCity_id(element.getAttribute("city_id"));
                user.setCity_name(element.getAttribute("city_name"));
                user.setCounty_id(element.getAttribute("county_id"));
                user.setCounty_name(element.getAttribute("county_name"));

                user.setFzr_name(element.getAttribute("fzr_name"));
                user.setFzr_tel(element.getAttribute("fzr_tel"));
                user.setLxr_name(element.getAttribute("lxr_name"));
                user.setLxr_tel(element.getAttribute("lxr_tel"));
                user.setRz_type(element.getAttribute("rz_type"));
                user.setRz_bh(element.getAttribute("rz_bh"));
                user.setBank_id(element.getAttribute("bank_id"));
                user.setBank_name(element.getAttribute("bank_name"));
                user.setSj_status(element.getAttribute("sj_status"));
                // is_imei is read twice: from the root into isImei, and from the user element into
                // the User.
                user.setIs_imei(element.getAttribute("is_imei"));
                user.setModel_id(element.getAttribute("model_id"));
                user.setModel_name(element.getAttribute("model_name"));
                user.setPinpai_name(element.getAttribute("pinpai_name"));
                user.setService_name(element.getAttribute("service_name"));
                user.setService_status(element.getAttribute("service_status"));
                NodeList nodeList2 = element.getChildNodes();
                for (int j = 0; j < nodeList2.getLength(); j++) {
                    Node node2 = nodeList2.item(j);
                    if (node2.getNodeName().equals("img")) {
                        user.setImg(node2.getTextContent());
                    } else if (node2.getNodeName().equals("addr")) {
                        Element element1 = (Element) node2;
                        Address address = new Address();
                        address.setLatitude(element1.getAttribute("latitude"));
                        address.setLongitude(element1.getAttribute("longitude"));
                        address.setAddress(element1.getTextContent());
                        user.setAddress(address);
                    }
                }
            } else if (node.getNodeName().equals("s_img")) {
                sid = node.getTextContent();
                MyApplication.getInstance().getLogger().debug(sid);
            }
        }

    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDqVersion() {
        return dqVersion;
    }

    public void setDqVersion(String dqVersion) {
        this.dqVersion = dqVersion;
    }

    public String getIsImei() {
        return isImei;
    }

    public void setIsImei(String isImei) {
        this.isImei = isImei;
    }
}
