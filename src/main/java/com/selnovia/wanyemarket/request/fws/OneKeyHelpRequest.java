/*
 * Submits a one-key rescue request: an op code, the service provider id, car details, service
 * type, fault description, coordinates and an address, all as strings. Before these it writes the
 * session id, r_key, c_s, time and a checksum derived from them.
 */
package com.selnovia.wanyemarket.request.fws;

import org.cj.util.Tools;
import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 一键救援单提交
 */
public class OneKeyHelpRequest extends BaseXmlRequest {
	String op = "";
	String fwsId = "";
	String carInfo = "";//车辆信息
	String fwType = "";//服务类型
	String gzDes = "";//故障描述
	String longitude = "";//经度
	/**
	 * Coordinates are kept as strings and sent unchanged, so any parsing or precision rule lies
	 * with the caller.
	 */
	String latitude = "";//纬度
	String address = "";//地址

	public OneKeyHelpRequest(String op, String fwsId, String carInfo,
			String fwType, String gzDes, String longitude, String latitude,
			String address) {
		super();
		this.op = op;
		this.fwsId = fwsId;
		this.carInfo = carInfo;
		this.fwType = fwType;
		this.gzDes = gzDes;
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
	}

	@Override
	protected void writeBody(XmlSerializer xz) throws Exception {
		super.writeBody(xz);
		xz.attribute(null, "sid", AppConfig.getInstance().getSid());
		xz.attribute(null, "r_key", getRKey() + "");
		xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
		xz.attribute(null, "time", getTime());
		// The checksum hashes sid, then time, c_s and r_key, joined in that order from the same
		// getters that fill those attributes. For example, sid "s1", time "t9", c_s 3 and r_key 7
		// hash the string "s1t937". Reordering the parts changes the hash.
		xz.attribute(null, "checksum", Tools.Digest.hash(AppConfig.getInstance().getSid()
				+ getTime() + AppConfig.getInstance().getCs() + getRKey()));

		xz.attribute(null, "op", op);
		xz.attribute(null, "fws_id", fwsId);
		xz.attribute(null, "carinfo", carInfo);
		xz.attribute(null, "fw_type", fwType);
		xz.attribute(null, "gzdes", gzDes);
		xz.attribute(null, "longitude", longitude);
		xz.attribute(null, "latitude", latitude);
		xz.attribute(null, "address", address);
	}

	@Override
	protected String getPath() {
		return "yh_onekeyhelp_1_0.do";
	}

}
