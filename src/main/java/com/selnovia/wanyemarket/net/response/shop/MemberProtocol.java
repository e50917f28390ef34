package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.bean.Member;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MemberProtocol extends ResponseProtocol {
	Member member=new Member();

	@Override
	public void decode(Element el) throws DecodeMessageException {
		super.decode(el);
		NodeList list = el.getChildNodes();
		// status comes from the root element; id, tel and name come from each direct child element,
		// so the last child element's values remain.
		member.setStatus(el.getAttribute("status"));
		for (int i = 0; i < list.getLength(); i++) {
			if (!(list.item(i) instanceof Element)) {
				continue;
			}
			Element al = (Element) list.item(i);
			member.setId(al.getAttribute("id"));
			member.setTel(al.getAttribute("tel"));
			member.setName(al.getAttribute("name"));

		}

	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}


}
