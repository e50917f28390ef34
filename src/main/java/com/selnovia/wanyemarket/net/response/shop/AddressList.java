/*
 * Turns a response element into a list of Address objects, one for each "addr" element found at
 * any depth under the root, in document order. The id, name, phone and region names come from
 * attributes, and the element's whole text becomes the street address. Entries are appended to
 * whatever list the addresses field holds, so a list passed to setAddresses receives them.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.bean.cache.Address;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AddressList extends BaseResponse {
    List<Address> addresses = new ArrayList<>();

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        NodeList addr = root.getElementsByTagName("addr");
        for (int i = 0; i < addr.getLength(); i++) {
            Element item = (Element) addr.item(i);
            Address address = new Address();
            address.setId(item.getAttribute("id"));
            address.setProvince_name(item.getAttribute("province_name"));
            address.setCity_name(item.getAttribute("city_name"));
            address.setCounty_name(item.getAttribute("county_name"));
            address.setName(item.getAttribute("name"));
            address.setTel(item.getAttribute("tel"));
            address.setAddress(item.getTextContent());
            // Only the first parsed address is marked checked, so a non-empty result starts with
            // index 0 selected, and an empty response leaves nothing checked.
            if (i == 0) {
                address.setCheck(true);
            }
            addresses.add(address);
        }
    }
}
