/*
 * Builds the selectable list of Perfect entries. A leading entry named 全部 with an empty id comes
 * first, followed by one entry per perfect element with its id and name attributes.
 */
package com.selnovia.wanyemarket.net.response;

import com.selnovia.wanyemarket.bean.Perfect;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 显示默认全部
 */
public class PerfectListProtocol extends BaseProtocol {

    List<Perfect> perfects = new ArrayList<Perfect>();

    public List<Perfect> getPerfects() {
        return perfects;
    }

    /**
     * Replaces the list outright, and a later parse appends to the replacement.
     */
    public void setPerfects(List<Perfect> perfects) {
        this.perfects = perfects;
    }

    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);
        NodeList perfect = response.getElementsByTagName("perfect");
        // The entry is added before the parsed ones so that it sits at index 0. With two perfect
        // elements in the response the list ends up with three entries.
        Perfect p = new Perfect();
        p.setName("全部");
        p.setId("");
        this.perfects.add(p);
        for(int i=0;i<perfect.getLength();i++){
            Element item = (Element) perfect.item(i);
            Perfect p1=new Perfect();
            p1.setId(item.getAttribute("id"));
            p1.setName(item.getAttribute("name"));
            perfects.add(p1);
        }
    }




}
