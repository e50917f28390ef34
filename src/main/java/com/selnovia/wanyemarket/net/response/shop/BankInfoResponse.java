/*
 * Reads bank account details from a response into one BankInfo: the status attribute of the root,
 * an old and a new account, and a "bh" text value, all taken from the root's direct children.
 * Matching is by exact element name, so nested elements and unknown names are ignored. If a name
 * appears more than once, the later element's values overwrite the earlier ones.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.bean.BankInfo;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BankInfoResponse extends BaseResponse {

    BankInfo bankInfo = new BankInfo();

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        // getChildNodes gives only direct children, including whitespace text nodes, which match
        // no name and fall through every branch.
        NodeList nodeList = root.getChildNodes();
        bankInfo.setStatus(root.getAttribute("status"));
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeName().equals("bank")) {
                Element element = (Element) nodeList.item(i);
                bankInfo.getOldBank().setId(element.getAttribute("id"));
                bankInfo.getOldBank().setKhyh(element.getAttribute("khyh"));
                bankInfo.getOldBank().setZhzh(element.getAttribute("zhzh"));
                bankInfo.getOldBank().setZhmc(element.getAttribute("zhmc"));
                bankInfo.getOldBank().setStatus(element.getAttribute("status"));
            } else if (node.getNodeName().equals("new_bank")) {
                Element element = (Element) nodeList.item(i);
                bankInfo.getNewBank().setId(element.getAttribute("id"));
                bankInfo.getNewBank().setKhyh(element.getAttribute("khyh"));
                bankInfo.getNewBank().setZhzh(element.getAttribute("zhzh"));
                bankInfo.getNewBank().setZhmc(element.getAttribute("zhmc"));
                bankInfo.getNewBank().setStatus(element.getAttribute("status"));
            } else if (node.getNodeName().equals("bh")) {
                Element element = (Element) nodeList.item(i);
                bankInfo.setBk(element.getTextContent());
            }
        }
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

}
