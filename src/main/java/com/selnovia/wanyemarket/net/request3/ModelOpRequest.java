/*
 * Sends an operation name against a model name, both set at construction, together with the
 * session id and the client type on the element left open by the base class.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class ModelOpRequest extends BaseXmlRequest {

    String modelName = "";
    String opName = "";

    public ModelOpRequest(String modelname, String opname) {
        this.modelName = modelname;
        this.opName = opname;
    }

    @Override
    protected String getApiName() {
        // Here the whole API name is fixed, and no suffix from the base class is appended.
        return "yh_user_model_op_1_0.do";
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "model", modelName);
        serializer.attribute(null, "op", opName);
    }

}
