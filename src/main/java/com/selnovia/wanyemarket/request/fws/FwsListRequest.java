/*
 * Builds a paged nearby service provider list request: the constructor stores paging values, a
 * search key, type, service type and a LatLng location, and writeBody writes the base body, sid,
 * c_s, then each stored value as an attribute, with the coordinates turned into strings.
 */
package com.selnovia.wanyemarket.request.fws;

import com.amap.api.maps.model.LatLng;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

/**
 * 附近服务商列表请求
 */
public class FwsListRequest extends BaseXmlRequest {

	int startId;
	int sum;
	String searchKey = "";// 搜索关键字
	String type;//类型
	String serviceType;//服务类型
	/**
	 * Read for both coordinates in writeBody, so a null location throws there.
	 */
	LatLng location;//经纬度
	
	public FwsListRequest(int startId, int sum, String searchKey, String type, String serviceType, LatLng location) {
		this.startId = startId;
		this.sum = sum;
		this.searchKey = searchKey;
		this.type = type;
		this.serviceType = serviceType;
		this.location = location;
	}

	@Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);

        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getCs()));
        
        serializer.attribute(null, "start_id", String.valueOf(startId));
        serializer.attribute(null, "sum", String.valueOf(sum));
        serializer.attribute(null, "search_key", searchKey);
        serializer.attribute(null, "type", type);
        serializer.attribute(null, "serviceType", serviceType);
        // 坐标为0时传空字符串
        serializer.attribute(null, "longitude", location.longitude == 0 ? "" : String.valueOf(location.longitude));
        // Latitude is tested separately from longitude, so a point at longitude 0 and latitude
        // 30.5 sends longitude="" and latitude="30.5".
        serializer.attribute(null, "latitude", location.latitude == 0 ? "" : String.valueOf(location.latitude));
    }

    @Override
    protected String getUrl() {
        return "yh_fws_list_1_2.do";
    }
}
