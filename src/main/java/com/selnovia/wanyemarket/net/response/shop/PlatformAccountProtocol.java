/*
 * Fills one Platform from account elements found under the response root.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.bean.Platform;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PlatformAccountProtocol extends ResponseProtocol {
	Platform platform=new Platform();
	@Override
	public void decode(Element el) throws DecodeMessageException {
		super.decode(el);
		NodeList list = el.getElementsByTagName("account");
		// Every account element writes into the same Platform, so with several matches the last
		// one's attributes win; with none, the Platform keeps its defaults.
		for (int i = 0; i < list.getLength(); i++) {
			Element al = (Element) list.item(i);
			platform.setGwb(al.getAttribute("gwbye"));
			platform.setGwbbl(al.getAttribute("gwbbl"));
			platform.setJf(al.getAttribute("jfye"));
			platform.setJfbl(al.getAttribute("jfbl"));
			platform.setJfname(al.getAttribute("jfname"));
			platform.setGwbname(al.getAttribute("gwbname"));
		}
	}
	public Platform getPlatform() {
		return platform;
	}

}
