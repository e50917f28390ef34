/*
 * Builds a contact-change body in two levels: top-level attributes with the session id, client
 * type, an empty sex and the user name, then a nested user element with contact name and phone.
 * Inside it, an addr child holds the coordinates and the address text, and an empty bk child
 * follows. It uses the same API name as ModifyNameSexRequest.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class ModifyContactRequest extends BaseXmlRequest{

    Address address = new Address();
    String userName = "";
    String contactName = "";
    String contactTel = "";

    public ModifyContactRequest(Address address,String userName, String contactName, String contactTel){
        this.address = address;
        this.userName = userName;
        this.contactName = contactName;
        this.contactTel = contactTel;
    }
    @Override
    protected String getApiName() {
        return "yh_user_modifynamesex"+getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        // All attributes of the outer element must be written before startTag("user"), because
        // XmlSerializer rejects attributes once a child tag has started.
        serializer.attribute(null, "sex", "");
        serializer.attribute(null, "name", userName);

        serializer.startTag(null, "user");
        // The user id is always sent empty, and the user name is sent both here and on the outer
        // element.
        serializer.attribute(null, "id", "");
        serializer.attribute(null, "name", userName);
        serializer.attribute(null, "lxr_name", contactName);
        serializer.attribute(null, "lxr_tel", contactTel);
        serializer.startTag(null, "addr");
        serializer.attribute(null, "longitude", address.getLongitude());
        serializer.attribute(null, "latitude", address.getLatitude());
        // The address text becomes the content of addr, after its two coordinate attributes.
        serializer.text(address.getAddress());
        serializer.endTag(null,"addr");
        serializer.startTag(null, "bk");
        serializer.text("");
        serializer.endTag(null,"bk");
        serializer.endTag(null, "user");

    }
}
