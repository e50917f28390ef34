/*
 * Asks yh_qianbao_tx to withdraw an amount. The constructor stores the amount string, and
 * writeBody writes it with the session fields after the base body, followed by a checksum.
 */
package com.selnovia.wanyemarket.wallet.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.security.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * 提现 方法名： yh_qianbao_tx
 * 发送参数：
 * 参数	说明
 * sid	用户session
 * c_s	手机系统
 * time	调用接口时间
 * money	提现金额
 * checksum	校验码
 * checksum是将sid+time+c_s+money+r_key拼接成字符串后计算生成的签名
 */
public class WithdrawRequest extends BaseXmlRequest {

    String money="";

    public WithdrawRequest(String money){
        try {
            this.money = money;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void writeBody(XmlSerializer s) throws Exception {
        super.writeBody(s);
        s.attribute(null,"sid", AppConfig.getInstance().getSid());
        s.attribute(null,"r_key",String.valueOf(getRKey()));
        s.attribute(null,"c_s",String.valueOf(AppConfig.getInstance().getClientType()));
        s.attribute(null,"time",getTime());
        // The amount is sent as the caller passed it, with no parsing or formatting here.
        s.attribute(null,"money",money);
        // The signed order is sid, time, client type, money, r_key, the same as for a recharge
        // order.
        s.attribute(null,"checksum",Checksum.encode(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientType()+money+getRKey()));
    }

    @Override
    protected String  getApiName() {
        return "yh_qianbao_tx"+getUrlSuffix();
    }


}
