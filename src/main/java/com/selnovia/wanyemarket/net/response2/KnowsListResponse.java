/*
 * Builds Knows beans from every knows element at any depth under the root, in document order, and
 * appends them to knowsItems. Only name, id and img are read; the date that KnowListResponse fills
 * is not set here. Exact tag matching keeps know elements out.
 */
package com.selnovia.wanyemarket.net.response2;

import com.selnovia.wanyemarket.bean.Knows;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class KnowsListResponse extends BaseResponse {
    public KnowsListResponse() {
    }

    @Override
    public void parse(Element doc) throws DecodeMessageException{
        // Parse only appends, so a second call on one instance keeps the earlier entries.
        super.parse(doc);
        NodeList nodeList=doc.getElementsByTagName("knows");
        for( int i=0;i<nodeList.getLength();i++){
            Element knowsElement=(Element)nodeList.item(i);
            Knows knows=new Knows();
            knows.setName(knowsElement.getAttribute("name"));
            knows.setId(knowsElement.getAttribute("id"));
            knows.setImg(knowsElement.getAttribute("img"));
            this.knowsItems.add(knows);
        }
    }

    List<Knows> knowsItems=new ArrayList<Knows>();

    public List<Knows> getKnowsItems() {
        return knowsItems;
    }

    public void setKnowsItems(List<Knows> knowsItems) {
        this.knowsItems = knowsItems;
    }
}
