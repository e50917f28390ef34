/*
 * Turns a bank list response into BankBean objects, one for each item element under the response,
 * copying its id and name attributes into the list that getBanks returns.
 */
package com.selnovia.wanyemarket.net.response;

import com.selnovia.wanyemarket.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BankListProtocol extends BaseProtocol {

    List<BankBean> banks = new ArrayList<BankBean>();

    public List<BankBean> getBanks() {
        return banks;
    }

    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);

        // getElementsByTagName matches descendants at any depth in document order, so nested item
        // elements are included too.
        NodeList bank = response.getElementsByTagName("item");
        for(int i=0;i<bank.getLength();i++){
            Element item = (Element) bank.item(i);
            BankBean bankBean = new BankBean();
            // A missing attribute is stored as an empty string rather than null.
            bankBean.setId(item.getAttribute("id"));
            bankBean.setName(item.getAttribute("name"));
            this.banks.add(bankBean);
        }

    }


}
