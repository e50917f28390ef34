/*
 * Pages through the user's model shop entries: startId and sum from the constructor set the window
 * and are sent with the session id and the client type. The API name is fixed, with no base class
 * suffix.
 */
package com.selnovia.wanyemarket.net.request3;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

public class MyModelShopRequest extends BaseXmlRequest {

    int startId;
    int sum;

    public MyModelShopRequest(int startId, int sum){
        super();
        this.startId = startId;
        this.sum = sum;
    }


    @Override
    protected String getApiName() {
        return "yh_user_mymodelshop_1_0.do";
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "start_id", String.valueOf(startId));
        // Unlike MsgListRequest, the page size here comes from the caller.
        serializer.attribute(null, "sum", String.valueOf(sum));
    }
}
