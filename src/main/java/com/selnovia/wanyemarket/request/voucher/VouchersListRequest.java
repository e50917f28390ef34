/*
 * Requests one page of vouchers for a city from the vouchers_list path, starting at startId, after
 * the signed session attributes.
 */
package com.selnovia.wanyemarket.request.voucher;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class VouchersListRequest extends BaseXmlRequest {
	String cityId = "";
	int startId = 0;

	/**
	 * The parameters come as startId then cityId, the reverse of the order the attributes are
	 * written below.
	 */
	public VouchersListRequest(int startId, String cityId){
		this.startId = startId;
		this.cityId = cityId;
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time",  getTime());
		// The checksum covers sid, time, client source and r_key only; city_id, start_id and sum
		// are not hashed.
		serializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientSource()+getRKey()));
		serializer.attribute(null, "city_id", cityId);
		serializer.attribute(null, "start_id", String.valueOf(startId));
		// The page size is fixed at 10 and is not a constructor argument, so every instance sends
		// sum=10.
		serializer.attribute(null, "sum", String.valueOf(10));
	}

	@Override
	protected String getPath() {
		return "vouchers_list" + getUrlSuffix();
	}

}
