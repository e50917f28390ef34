/*
 * Requests one page of points change history. The caller supplies only the start position.
 * writeBody fills the search key, dates and type with fixed values and asks
 * yh_qianbao_exchange_list for 10 rows per page.
 */
package com.selnovia.wanyemarket.wallet.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.security.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * 积分变动列表
 方法名：yh_qianbao_exchange_list
 参数说明：
 参数	说明
 sid	用户session
 c_s	手机系统
 time	调用接口时间
 search_key	关键字
 s_date	开始时间
 e_date	结束时间
 type	类型
 start_id	开始位置
 sum	每页返回数量
 checksum	校验码
 checksum是将sid+time+c_s+r_key拼接成字符串后计算生成的签名
 */
public class ExchangeListRequest extends BaseXmlRequest {


int startId;

    public ExchangeListRequest(int startId){
        this.startId = startId;
    }
    @Override
    protected void writeBody(XmlSerializer s) throws Exception {
        super.writeBody(s);
        s.attribute(null,"sid", AppConfig.getInstance().getSid());
        s.attribute(null,"r_key",String.valueOf(getRKey()));
        s.attribute(null,"c_s",String.valueOf(AppConfig.getInstance().getClientType()));
        s.attribute(null,"time",getTime());
        // Search key and both dates go out empty and type as "0", so this class never filters the
        // list by them.
        s.attribute(null,"search_key","");
        s.attribute(null,"s_date","");
        s.attribute(null,"e_date","");
        s.attribute(null,"type","0");
        s.attribute(null,"start_id",String.valueOf(startId));
        s.attribute(null,"sum",String.valueOf(10));
        // Only sid, time, client type and r_key are signed; the filter and paging attributes stay
        // outside the checksum.
        s.attribute(null,"checksum",Checksum.encode(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientType()+getRKey()));
    }

    @Override
    protected String  getApiName() {
        return "yh_qianbao_exchange_list"+getUrlSuffix();
    }


}
