/*
 * Reads the assure record from a response element. After the base class parse, the first assure
 * element found at any depth under the root supplies status, request date and pass date from its
 * attributes. Its direct bh children supply the reject fields. The result goes into one bean
 * created with the instance and returned by getAssure.
 */
package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.StringFieldGroup5;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssureResponse extends BaseResponse {
    public AssureResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        // At least one assure element must exist. With none, item(0) returns null and the first
        // getAttribute call throws NullPointerException. Absent attributes come back as empty
        // strings.
        NodeList nodeList=doc.getElementsByTagName("assure");
        Element nodeElement=(Element)nodeList.item(0);
        assure.setStatus(nodeElement.getAttribute("status"));
        assure.setRequestDate(nodeElement.getAttribute("date_req"));
        assure.setPassDate(nodeElement.getAttribute("date_pass"));
        NodeList subNodes=nodeElement.getChildNodes();
        for (int i = 0; i < subNodes.getLength(); i++) {
            Node node=subNodes.item(i);
            // Whitespace text and comment nodes are skipped here so that only elements reach the
            // cast.
            if(node.getNodeType()!=Node.ELEMENT_NODE) continue;
            Element subElelemt=(Element)node;
            // When several bh children appear, rejectDate and rejectReason hold the last one's
            // date_turn attribute and text.
            if(node.getNodeName().equals("bh")){
                assure.setRejectDate(subElelemt.getAttribute("date_turn"));
                assure.setRejectReason(subElelemt.getTextContent());
            }
        }
    }

    public StringFieldGroup5 getAssure() {
        return assure;
    }

    public void setAssure(StringFieldGroup5 assure) {
        this.assure = assure;
    }

    StringFieldGroup5 assure=new StringFieldGroup5();
}
