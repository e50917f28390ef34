/*
 * Builds ComplainType objects from a response element. After the base parse, each "item" element
 * at any depth becomes one entry, built from its id, name, pinyin and chuli attributes and
 * appended in document order. Entries are never cleared, so repeated parses accumulate.
 */
package com.selnovia.wanyemarket.complain.parser;

import com.selnovia.wanyemarket.bean.ComplainType;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ComplainTypeListParser extends BaseResponse {



    List<ComplainType> complainTypes = new ArrayList<>();

    public List<ComplainType> getComplainTypes() {
        return complainTypes;
    }

    public void setComplainTypes(List<ComplainType> complainTypes) {
        this.complainTypes = complainTypes;
    }

    @Override
    public void parse(Element x) throws DecodeMessageException {
        super.parse(x);
        NodeList nodeList = x.getElementsByTagName("item");
        for(int i=0;i<nodeList.getLength();i++){
            Element item = (Element) nodeList.item(i);
            ComplainType complainType = new ComplainType();
            complainType.setId(item.getAttribute("id"));
            complainType.setName(item.getAttribute("name"));
            complainType.setPinyin(item.getAttribute("pinyin"));
            // chuli is parsed only when the attribute is present; an absent one leaves the field
            // at its default, and text like "x" makes parse throw NumberFormatException.
            if(!item.getAttribute("chuli").equals("")){
                complainType.setChuli(Integer.parseInt(item.getAttribute("chuli")));
            }
            complainTypes.add(complainType);
        }
    }
}
