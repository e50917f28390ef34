/*
 * Asks the order_vouchers_list path which vouchers fit an order. After the signed session
 * attributes, it writes the total amount and county id. It then writes a goodslist child element
 * with one goods element per Good, each carrying the id, the buy count, both class ids, and a
 * price taken from now_price or ori_price.
 */
package com.selnovia.wanyemarket.request.voucher;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import java.util.ArrayList;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class OrderVouchersListRequest extends BaseXmlRequest {
	String countyId = "";
	/**
	 * Replaced by the constructor's list, which must not be null, and every entry needs a non-null
	 * now_price because the loop calls equals on it.
	 */
	ArrayList<Good> goods = new ArrayList<Good>();
	String totalAmount = "";
	
	public OrderVouchersListRequest(String countyId, ArrayList<Good> goods, String totalAmount){
		this.countyId = countyId;
		this.goods = goods;
		this.totalAmount = totalAmount;
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time",  getTime());
		// The checksum covers only sid, time, client source and r_key, not the amount, the county
		// or the goods.
		serializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientSource()+getRKey()));
		serializer.attribute(null, "totalAmount", totalAmount);
		// All attributes of the enclosing element must be written before goodslist starts, since
		// XmlSerializer accepts attributes only right after a start tag.
		serializer.attribute(null, "county_id", countyId);

		//加商品列表
		serializer.startTag(null, "goodslist");
		// An empty list still writes an empty goodslist element.
		for (int i = 0;i < goods.size(); i ++){
			serializer.startTag(null, "goods");
			serializer.attribute(null, "id", goods.get(i).getId());
			serializer.attribute(null, "sum", String.valueOf(goods.get(i).getBuy_sum()));
			serializer.attribute(null, "class1_id", goods.get(i).getClass1_id());
			serializer.attribute(null, "class2_id", goods.get(i).getClass2_id());
			// When now_price equals the string "-1", price_type is 0 and ori_price is sent
			// instead; for example, now_price "-1" with ori_price "25" sends 0 and 25, while
			// now_price "20" sends 1 and 20.
			serializer.attribute(null, "price_type", (goods.get(i).getNow_price().equals("-1")?"0":"1"));
			serializer.attribute(null, "now_price", goods.get(i).getNow_price().equals("-1")?goods.get(i).getOri_price():goods.get(i).getNow_price());
			serializer.endTag(null, "goods");
		}
		serializer.endTag(null, "goodslist");
	}

	@Override
	protected String getPath() {
		return "order_vouchers_list" + getUrlSuffix();
	}

}
