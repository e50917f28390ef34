/*
 * Submits identity details as plain attributes: a document id, a name and three image values
 * (zhengImg, fanImg, shouchiImg), after the session id and c_s value. The image values travel as
 * strings inside the XML, because this class does not override getImageBytes.
 */
package com.selnovia.wanyemarket.request.fws;

import org.xmlpull.v1.XmlSerializer;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

/**
 * 市民信息提交
 */
public class IdentityUploadRequest extends BaseXmlRequest {
	String zhengjianId = "";
	String name = "";
	String zhengImg = "";
	String fanImg = "";
	String shouchiImg = "";

	public IdentityUploadRequest(String zhengjianId, String name,
			String zhengImg, String fanImg, String shouchiImg) {
		super();
		this.zhengjianId = zhengjianId;
		this.name = name;
		this.zhengImg = zhengImg;
		this.fanImg = fanImg;
		this.shouchiImg = shouchiImg;
	}

	@Override
	protected void writeBody(XmlSerializer xz) throws Exception {
		super.writeBody(xz);
		xz.attribute(null, "sid", AppConfig.getInstance().getSid());

		xz.attribute(null, "c_s", AppConfig.getInstance().getCs() + "");
		// The attributes are written in the order name, then zhengjian_id, which differs from the
		// constructor's parameter order (zhengjianId first). Swapping the arguments at a call site
		// would send each value under the other name.
		xz.attribute(null, "name", name);
		xz.attribute(null, "zhengjian_id", zhengjianId);
		xz.attribute(null, "zheng_img", zhengImg);
		xz.attribute(null, "fan_img", fanImg);
		xz.attribute(null, "shouchi_img", shouchiImg);
	}

	@Override
	protected String getPath() {
		return "yh_fws_shiminxinxi_tj_1_0.do";
	}

}
