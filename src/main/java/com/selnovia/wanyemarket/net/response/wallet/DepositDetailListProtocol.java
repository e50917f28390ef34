/*
 * Converts each exchange element below the response root into a DepositDetail and appends it to
 * depositDetails.
 */
package com.selnovia.wanyemarket.net.response.wallet;

import com.selnovia.wanyemarket.bean.DepositDetail;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DepositDetailListProtocol extends ResponseProtocol {

      List<DepositDetail> depositDetails=new ArrayList<DepositDetail>();
	public List<DepositDetail> getDepositDetails() {
		return depositDetails;
	}

	public void setDepositDetails(List<DepositDetail> depositDetails) {
		this.depositDetails = depositDetails;
	}

	@Override
	public void decode(Element el) throws DecodeMessageException {
		super.decode(el);
		NodeList list = el.getElementsByTagName("exchange");
    // Repeated decode calls append to the same list, and an absent attribute becomes an empty
    // string.
    for (int i = 0; i < list.getLength(); i++) {
    	Element al = (Element) list.item(i);
    	DepositDetail balance = new DepositDetail();
		balance.setId(al.getAttribute("id"));
		balance.setDate(al.getAttribute("date"));
		balance.setEx_sum(al.getAttribute("ex_sum"));
		// The tx_status attribute feeds the status field; the local named balance holds a
		// DepositDetail, not a Balance.
		balance.setStatus(al.getAttribute("tx_status"));
		depositDetails.add(balance);
	}

	}
}
