/*
 * Converts each exchange element below the response root into a Balance and appends it to
 * balances.
 */
package com.selnovia.wanyemarket.net.response.wallet;

import com.selnovia.wanyemarket.bean.Balance;

import java.util.ArrayList;
import java.util.List;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BalanceListProtocol extends ResponseProtocol {

      List<Balance> balances=new ArrayList<Balance>();
	public List<Balance> getBalances() {
		return balances;
	}

	public void setBalances(List<Balance> balances) {
		this.balances = balances;
	}

	@Override
	public void decode(Element el) throws DecodeMessageException {
		super.decode(el);
		NodeList list = el.getElementsByTagName("exchange");
    for (int i = 0; i < list.getLength(); i++) {
    	Element al = (Element) list.item(i);
    	Balance balance = new Balance();
		balance.setId(al.getAttribute("id"));
		balance.setDate(al.getAttribute("date"));
		balance.setEx_sum(al.getAttribute("ex_sum"));
		// type is parsed only when present and non-empty, so a missing attribute leaves the
		// Balance's default; "3" becomes 3, but a non-numeric value such as "x" throws
		// NumberFormatException out of decode.
		if (!al.getAttribute("type").equals("")) {
			balance.setType(Integer.parseInt(al.getAttribute("type")));
		}
		balance.setBalance(al.getAttribute("balance"));

		balances.add(balance);
	}

	}
}
