/*
 * Sends an edited address: writeBody writes the signed session header, then a nested addr element
 * whose attributes hold the id, name, phone and region names and whose text content is the address
 * string.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.crypto.Encryptor;
import org.xmlpull.v1.XmlSerializer;

public class EditAddressRequest extends BaseXmlRequest {
    /**
     * The constructor replaces this default with whatever it receives, so a null argument leaves
     * the field null.
     */
    Address address = new Address();

    public EditAddressRequest(Address address) {
        super();
        this.address = address;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "time", getTime());
        serializer.attribute(null, "checksum", Encryptor.encrypt(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientType() + getRKey()));
        serializer.startTag(null, "addr");
        serializer.attribute(null, "id", address.getId());
        serializer.attribute(null, "name", address.getName());
        serializer.attribute(null, "tel", address.getTel());
        serializer.attribute(null, "province_name", address.getProvince_name());
        serializer.attribute(null, "city_name", address.getCity_name());
        serializer.attribute(null, "county_name", address.getCounty_name());
        // Text must come after the last addr attribute, because an XmlPull serializer rejects
        // attributes once content has been written to the element.
        serializer.text(address.getAddress());
        serializer.endTag(null, "addr");

    }

    @Override
    protected String getApiName() {
        return "yh_user_addr_edit" + this.getUrlSuffix();
    }

}
