/*
 * Decodes session data from the response root's attributes and, as a side effect, stores its sid
 * in the AppConfig singleton.
 */
package com.selnovia.wanyemarket.net.response.shop;

import com.selnovia.wanyemarket.constants.AppConfig;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;

public class SessionProtocol extends ResponseProtocol {
	int count;
	String userId = "";
	String myImId = "";
	String kfImId = "";

	@Override
	public void decode(Element el) throws DecodeMessageException {
		super.decode(el);
		userId = el.getAttribute("user_id");
		myImId = el.getAttribute("myim_id");// 我的imId
		kfImId = el.getAttribute("kfim_id");// 我的客服imId
		// Runs on every decode, so an absent sid attribute sets the stored sid to an empty string.
		AppConfig.getInstance().setSid(el.getAttribute("sid"));
	}

	public String getUserId() {
		return userId;
	}

	public int getCount() {
		return count;
	}

}
