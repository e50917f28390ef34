/*
 * Turns each lianmeng element anywhere below the response root into a Platform with its id and
 * name, and collects them in the alliances list.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.bean.Platform;

import java.util.ArrayList;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AllianceListProtocol extends ResponseProtocol {
	ArrayList<Platform> alliances = new ArrayList<Platform>();

	public ArrayList<Platform> getAlliances() {
		return alliances;
	}

	@Override
	public void decode(Element el) throws DecodeMessageException {
		super.decode(el);
		NodeList list = el.getElementsByTagName("lianmeng");
		// getElementsByTagName searches all descendants; an absent attribute yields an empty
		// string, and a second decode call appends to the same list.
		for (int i = 0; i < list.getLength(); i++) {
			Element al = (Element) list.item(i);
			Platform platform=new Platform();
			platform.setId(al.getAttribute("id"));
			platform.setName(al.getAttribute("name"));
			alliances.add(platform);

		}
	}
}
