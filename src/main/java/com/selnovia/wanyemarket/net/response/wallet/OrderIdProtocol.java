/*
 * Extracts the root element's order_id attribute and logs the result through the app's logger.
 */
package com.selnovia.wanyemarket.net.response.wallet;

import android.text.TextUtils;

import com.selnovia.wanyemarket.MyApplication;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.ResponseProtocol;
import org.w3c.dom.Element;

public class OrderIdProtocol extends ResponseProtocol {
	String orderId = "";

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public void decode(Element el) throws DecodeMessageException {
		super.decode(el);
		// An absent or empty attribute keeps the previous value, which is "" on a fresh object.
		if (!TextUtils.isEmpty(el.getAttribute("order_id"))) {
			try {
				orderId = el.getAttribute("order_id");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MyApplication.getInstance().getLogger().log("order_id == " + orderId);
	}

	public String getRsaKey() {
		// The name is fully qualified because the imported MyApplication is the app's own class;
		// this reads "rsaKey2" from the org.cj store with "" as the default.
		return (String) org.cj.MyApplication.getInstance().getValue("rsaKey2", "");
	}


}
