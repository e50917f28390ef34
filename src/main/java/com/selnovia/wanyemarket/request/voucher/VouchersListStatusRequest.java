/*
 * Requests a page of vouchers with a given status from the yh_vouchers_list path, starting at
 * startId; unlike VouchersListRequest it sends no city id, and it adds a type attribute.
 */
package com.selnovia.wanyemarket.request.voucher;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.Utils;
import org.xmlpull.v1.XmlSerializer;

public class VouchersListStatusRequest extends BaseXmlRequest {
	int startId = 0;
	int status = 0;

	public VouchersListStatusRequest(int startId, int status){
		this.startId = startId;
		this.status = status;
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
		serializer.attribute(null, "r_key", String.valueOf(getRKey()));
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientSource()));
		serializer.attribute(null, "time",  getTime());
		// The checksum is the same sid + time + client source + r_key digest; type, status,
		// start_id and sum are not hashed.
		serializer.attribute(null, "checksum", Utils.Checksum.compute(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientSource()+getRKey()));
		// type is always written as "0"; only status and startId change from one instance to the
		// next.
		serializer.attribute(null, "type", String.valueOf(0));
		serializer.attribute(null, "status", String.valueOf(status));
		serializer.attribute(null, "start_id", String.valueOf(startId));
		// The page size is fixed at 10, as in VouchersListRequest.
		serializer.attribute(null, "sum", String.valueOf(10));
	}

	@Override
	protected String getPath() {
		return "yh_vouchers_list" + getUrlSuffix();
	}

}
