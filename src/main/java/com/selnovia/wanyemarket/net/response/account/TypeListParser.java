/*
 * Parses a category tree into Type objects, each holding a list of Class_ subcategories. parse
 * records the fl_v attribute of the root as flVersion. It then turns each direct class1 child into
 * a Type whose class list starts with a synthetic "all types" entry, followed by one Class_ for
 * each direct class2 child. img children at either level give the images. Types append to the
 * types field in document order.
 */
package com.selnovia.wanyemarket.net.response.account;

import com.selnovia.wanyemarket.bean.Type;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TypeListParser extends ResponseParser {
    List<Type> types = new ArrayList<>();
    /**
     * Empty until parse runs; set to "" when the response has no fl_v attribute.
     */
    String flVersion = "";

    public TypeListParser() {
    }

    public List<Type> getTypes() {
        return types;
    }

    public void setTypes(List<Type> types) {
        this.types = types;
    }

    public String getFlVersion() {
        return flVersion;
    }

    public void setFlVersion(String flVersion) {
        this.flVersion = flVersion;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        flVersion = root.getAttribute("fl_v");
        NodeList rootNodeList = root.getChildNodes();
        for (int i = 0; i < rootNodeList.getLength(); i++) {
            Node node = rootNodeList.item(i);
            // Text nodes report "#text" and never match, so the cast below only sees elements.
            if (node.getNodeName().equals("class1")) {
                Element class1Element = (Element) node;
                Type type = new Type();
                type.setId(class1Element.getAttribute("id"));
                type.setName(class1Element.getAttribute("name"));
                type.setPinyin(class1Element.getAttribute("pinyin"));
                //添加一个全部类型
                Type.Class_ class_ = new Type.Class_();
                class_.setId("");
                class_.setName("全部类型");
                class_.setPinyin("");
                type.getClasses().add(class_);

                // Only direct children of class1 are examined, so class2 and img elements must sit
                // immediately under it.
                NodeList class1ChildNodeList = class1Element.getChildNodes();
                for (int j = 0; j < class1ChildNodeList.getLength(); j++) {
                    Node node2 = class1ChildNodeList.item(j);
                    if (node2.getNodeName().equals("img")) {
                        // A repeated img child overwrites the earlier one, leaving the last image.
                        type.setImg(node2.getTextContent());
                    } else if (node2.getNodeName().equals("class2")) {
                        Element class2Element = (Element) node2;
                        Type.Class_ c_ = new Type.Class_();
                        c_.setId(class2Element.getAttribute("id"));
                        c_.setName(class2Element.getAttribute("name"));
                        c_.setPinyin(class2Element.getAttribute("pinyin"));
                        NodeList class2ChildNodeList = class2Element.getChildNodes();
                        // Direct img children of class2 set its image; any other child is ignored.
                        for (int k = 0; k < class2ChildNodeList.getLength(); k++) {
                            Node node3 = class2ChildNodeList.item(k);
                            if (node3.getNodeName().equals("img")) {
                                c_.setImg(node3.getTextContent());
                            }
                        }
                        type.getClasses().add(c_);
                    }
                }
                types.add(type);
            }


        }
    }
}
