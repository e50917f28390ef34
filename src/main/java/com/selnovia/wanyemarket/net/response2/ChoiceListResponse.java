package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.StringFieldGroup2;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChoiceListResponse extends BaseResponse {
    public ChoiceListResponse() {

    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        // yy elements are matched at any depth, in document order. Each one becomes an entry with
        // the id and the name, appended to choices.
        NodeList nodeList=doc.getElementsByTagName("yy");
        for (int i = 0; i < nodeList.getLength(); i++) {
            Element yy = (Element) nodeList.item(i);
            StringFieldGroup2 choice=new StringFieldGroup2();
            choice.setId(yy.getAttribute("id"));
            choice.setName(yy.getAttribute("name"));
            choices.add(choice);
        }
    }

    public List<StringFieldGroup2> getChoices() {
        return choices;
    }

    public void setChoices(List<StringFieldGroup2> choices) {
        this.choices = choices;
    }

    List<StringFieldGroup2> choices=new ArrayList<StringFieldGroup2>();
}
