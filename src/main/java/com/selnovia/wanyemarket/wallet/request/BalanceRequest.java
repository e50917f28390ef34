/*
 * Builds the wallet balance query. The session id, r_key, client type, time and a checksum are
 * written as attributes after the base body, and the endpoint is yh_qianbao_balance plus the
 * shared URL suffix.
 */
package com.selnovia.wanyemarket.wallet.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.security.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * 查询钱包
 方法名：yh_qianbao_balance
 参数说明：
 参数	说明
 sid	用户session
 c_s	手机系统
 time	调用接口时间
 checksum	校验码
 checksum是将sid+time+c_s+r_key拼接成字符串后计算生成的签名
 */
public class BalanceRequest extends BaseXmlRequest {

    @Override
    protected void writeBody(XmlSerializer s) throws Exception {
        super.writeBody(s);
        s.attribute(null,"sid", AppConfig.getInstance().getSid());
        s.attribute(null,"r_key",String.valueOf(getRKey()));
        s.attribute(null,"c_s",String.valueOf(AppConfig.getInstance().getClientType()));
        s.attribute(null,"time",getTime());
        // The signed string concatenates sid, time, client type and r_key in exactly that order;
        // any other order yields a different string to sign.
        s.attribute(null,"checksum",Checksum.encode(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientType()+getRKey()));
    }

    @Override
    protected String  getApiName() {
        return "yh_qianbao_balance"+getUrlSuffix();
    }


}
