/*
 * Asks the server to apply operation op to the address addrId, using the same signed header as the
 * address-list request plus two extra attributes.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.crypto.Encryptor;
import org.xmlpull.v1.XmlSerializer;

public class AddressOpRequest extends BaseXmlRequest {
    /**
     * Written as its decimal string in the op attribute; the shown code puts no range on it.
     */
    int op;
    String addrId;

    public AddressOpRequest(int op, String addrId) {
        super();
        this.op = op;
        this.addrId = addrId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "time", getTime());
        serializer.attribute(null, "checksum", Encryptor.encrypt(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientType() + getRKey()));
        // The target fields are written after the checksum, and the checksum does not cover
        // addr_id or op.
        serializer.attribute(null, "addr_id", addrId);
        serializer.attribute(null, "op", String.valueOf(op));

    }

    @Override
    protected String getApiName() {
        return "yh_user_addr_op" + this.getUrlSuffix();
    }

}
