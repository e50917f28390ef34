/*
 * Builds the share delete request for one item: the constructor stores a county id and an item id,
 * and writeBody writes the base body, the signed attributes sid, r_key, c_s, time and checksum,
 * then county_id, and finally an item_id child element holding the item id as text.
 */
package com.selnovia.wanyemarket.net.request2;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.base.Utils;
import org.xmlpull.v1.XmlSerializer;

public class ShareDelRequest extends BaseXmlRequest {

	String countyId = "";
	String itemId = "";

	public ShareDelRequest(String countyId, String itemId) {
		this.countyId = countyId;
		this.itemId = itemId;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
		serializer.attribute(null, "time", getTime());
		serializer.attribute(null, "checksum", Utils.Checksum.checksum(AppConfig.getInstance().getSid() + getTime() + AppConfig.getInstance().getCs() + getRKey()));
		serializer.attribute(null, "county_id", countyId);
		// Every attribute of the outer element must be written before this startTag, because after
		// it attribute calls apply to item_id instead.
		serializer.startTag(null, "item_id");
		serializer.text(itemId);
		serializer.endTag(null, "item_id");
	}

	@Override
	protected String getUrl() {
		return "yh_user_goods_sharedel" + getUrlSuffix();
	}
}
