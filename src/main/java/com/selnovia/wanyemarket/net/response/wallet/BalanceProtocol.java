/*
 * Decodes a balance sum from the root's balance_sum attribute and a code from direct child nodes
 * named mm, with a getter for a stored key value.
 */
package com.selnovia.wanyemarket.net.response.wallet;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BalanceProtocol extends ResponseProtocol {
	String balanceSum = "0.0";
	String secondaryCode = "";

	public String getBalanceSum() {
		return balanceSum;
	}

	public void setBalanceSum(String balanceSum) {
		this.balanceSum = balanceSum;
	}

	public String getSecondaryCode() {
		return secondaryCode;
	}

	public void setSecondaryCode(String secondaryCode) {
		this.secondaryCode = secondaryCode;
	}

	@Override
	public void decode(Element el) throws DecodeMessageException {
		super.decode(el);

		// An absent or empty attribute keeps the "0.0" default.
		if (!el.getAttribute("balance_sum").equals("")) {
			try {
				balanceSum = el.getAttribute("balance_sum");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		NodeList list = el.getChildNodes();
		// Only direct children are scanned; each non-empty mm replaces the previous one, so the
		// last one wins.
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);
			if (node.getNodeName().equals("mm")) {
				if (!node.getTextContent().equals("")) {
					try {
						secondaryCode = node.getTextContent();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

	}

	/**
	 * Reads the value stored under "rsaKey2" in the shared org.cj.MyApplication store, or "" when
	 * none is set; decode does not touch it.
	 */
	public String getRsaKey() {
		return (String) MyApplication.getInstance().getValue("rsaKey2", "");
	}


}
