/*
 * Asks the yh_user_order_use_vouchers_price path to price an order with a chosen voucher. It
 * writes the signed session attributes, then city id, is_hdfk and vouchers_id. It then writes a
 * goodslist with one goods element per Good, built the same way as in OrderVouchersListRequest.
 */
package com.selnovia.wanyemarket.request.voucher;

import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import java.util.ArrayList;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class UseVouchersPriceRequest extends BaseXmlRequest {
	String cityId = "";
	/**
	 * Replaced by the constructor's list, which must not be null; each entry needs a non-null
	 * now_price for the equals call in the loop.
	 */
	ArrayList<Good> goods = new ArrayList<Good>();
	/**
	 * Written as decimal text, for example 1 becomes "1"; this class checks no range.
	 */
	int isHdfk = 0;
	String vouchersId = "";

	public UseVouchersPriceRequest(String cityId, ArrayList<Good> goods, int isHdfk, String vouchersId){
		this.cityId = cityId;
		this.goods = goods;
		this.isHdfk = isHdfk;
		this.vouchersId = vouchersId;
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time",  getTime());
		// The checksum covers only sid, time, client source and r_key; the city, voucher and goods
		// are sent unhashed.
		serializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientSource()+getRKey()));
		serializer.attribute(null, "city_id", cityId);
		serializer.attribute(null, "is_hdfk", String.valueOf(isHdfk));
		// This must stay the last attribute call before goodslist starts, because XmlSerializer
		// rejects attributes once child content has begun.
		serializer.attribute(null, "vouchers_id", vouchersId);
		//加商品列表
		serializer.startTag(null, "goodslist");
		// An empty list still produces an empty goodslist element.
		for (int i = 0;i < goods.size(); i ++){
			serializer.startTag(null, "goods");
			serializer.attribute(null, "id", goods.get(i).getId());
			serializer.attribute(null, "sum", String.valueOf(goods.get(i).getBuy_sum()));
			serializer.attribute(null, "class1_id", goods.get(i).getClass1_id());
			serializer.attribute(null, "class2_id", goods.get(i).getClass2_id());
			// A now_price of "-1" gives price_type 0 and sends ori_price instead; for example,
			// ori_price "25" is sent as now_price 25, while now_price "20" gives price_type 1 and
			// 20.
			serializer.attribute(null, "price_type", (goods.get(i).getNow_price().equals("-1")?"0":"1"));
			serializer.attribute(null, "now_price", goods.get(i).getNow_price().equals("-1")?goods.get(i).getOri_price():goods.get(i).getNow_price());
			serializer.endTag(null, "goods");
		}
		serializer.endTag(null, "goodslist");
	}

	@Override
	protected String getPath() {
		return "yh_user_order_use_vouchers_price" + getUrlSuffix();
	}

}
