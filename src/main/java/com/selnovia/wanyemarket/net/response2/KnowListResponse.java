/*
 * Builds Knows beans from every know element at any depth under the root, in document order, and
 * appends them to the list returned by getKnows. The title attribute is stored as the name. Tag
 * matching is exact, so the knows elements that KnowsListResponse reads are not picked up here.
 */
package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.Knows;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class KnowListResponse extends BaseResponse {
    public KnowListResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        super.parse(doc);
        NodeList knowList=doc.getElementsByTagName("know");
        for (int i = 0; i < knowList.getLength(); i++) {
            Element knowElement=(Element)knowList.item(i);
            Knows knows=new Knows();
            knows.setId(knowElement.getAttribute("id"));
            knows.setName(knowElement.getAttribute("title"));
            knows.setImg(knowElement.getAttribute("img"));
            knows.setDate(knowElement.getAttribute("date"));
            // The this qualifier is required because the local variable knows shadows the list
            // field of the same name.
            this.knows.add(knows);
        }
    }

    public List<Knows> getKnows() {
        return knows;
    }

    public void setKnows(List<Knows> knows) {
        this.knows = knows;
    }

    List<Knows> knows=new ArrayList<Knows>();
}
