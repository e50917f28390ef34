/*
 * Turns a response element into Complain objects. After the base parse, each "item" element under
 * the root becomes one entry, in document order. Each entry is built from the item's id, status
 * and date attributes and its text content. The list is only appended to, so parsing twice on one
 * instance accumulates entries.
 */
package com.selnovia.wanyemarket.complain.parser;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.bean.Complain;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComplainListParser extends BaseResponse {

    public List<Complain> getComplains() {
        return complains;
    }

    public void setComplains(List<Complain> complains) {
        this.complains = complains;
    }

    List<Complain> complains = new ArrayList<Complain>();

    @Override
    public void parse(Element x) throws DecodeMessageException {
        super.parse(x);
        NodeList nodeList = x.getElementsByTagName("item");
        for(int i=0;i<nodeList.getLength();i++){
            Element item = (Element) nodeList.item(i);
            Complain complain = new Complain();
            complain.setId(item.getAttribute("id"));
            MyApplication.getInstance().getLogger().log("status == "+item.getAttribute("status"));
            // A missing attribute reads as an empty string, so status stays unset then; a
            // non-numeric value such as "a" throws NumberFormatException out of parse.
            if(!item.getAttribute("status").equals("")){
            complain.setStatus(Integer.parseInt(item.getAttribute("status")));
            }
            complain.setDate(item.getAttribute("date"));
            complain.setContent(item.getTextContent());
            complains.add(complain);
        }
    }
}
