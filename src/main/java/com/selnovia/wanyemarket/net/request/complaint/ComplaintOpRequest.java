/*
 * Sends one operation code for one complaint id to the yh_ts_op endpoint. The shared session
 * attributes and checksum come first, followed by id and op.
 */
package com.selnovia.wanyemarket.net.request.complaint;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

public class ComplaintOpRequest extends BaseXmlRequest {

    String complaintId = "";
    /**
     * Written as its decimal string, so 2 becomes op="2".
     */
    int opType;

    public ComplaintOpRequest(String complaintId, int opType) {
        this.complaintId = complaintId;
        this.opType = opType;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        serializer.attribute(null, "time", getTime());
        // checksum over sid, time, c_s and r_key
        serializer.attribute(null, "checksum", Tools.Digest.digest(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
        // complaintId goes out exactly as passed in; it is empty only if the caller passed an
        // empty string.
        serializer.attribute(null, "id", complaintId);
        serializer.attribute(null, "op", String.valueOf(opType));
    }

    @Override
    protected String getPath() {
        return "yh_ts_op" + getUrlSuffix();
    }

}
