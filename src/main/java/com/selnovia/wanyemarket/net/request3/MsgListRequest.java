/*
 * Pages through the messages of one type from startId, with the same sid, r_key, time and checksum
 * header used by the other signed requests.
 */
package com.selnovia.wanyemarket.net.request3;

import org.cj.util.CommonUtil;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

public class MsgListRequest extends BaseXmlRequest {

    int type;
    int startId;

    public MsgListRequest(int msgType, int startId){
        this.type = msgType;
        this.startId = startId;
    }

    @Override
    protected String getApiName() {
        return "yh_msg_list"+getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "r_key", String.valueOf(getRKey()));
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "time", getTime());
        // Same concatenation as elsewhere: sid abc, time 100, type 2 and r_key 7 hash the text
        // "abc10027".
        serializer.attribute(null, "checksum", CommonUtil.Hash.encode(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getClientType() + getRKey()));
        serializer.attribute(null, "type", String.valueOf(type));
        serializer.attribute(null, "start_id", String.valueOf(startId));
        // The page size is fixed at 10, so the next page needs a new request with another startId.
        serializer.attribute(null, "sum", String.valueOf(10));
    }
}
