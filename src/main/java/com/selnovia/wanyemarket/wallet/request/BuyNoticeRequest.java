/*
 * Reports a finished purchase to the wallet service. The constructor stores the order id, amount
 * and payment type, and writeBody emits them with the session fields and a checksum to endpoint
 * yh_qianbao_order_buynotice.
 */
package com.selnovia.wanyemarket.wallet.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.security.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 购买完成(消息通知)

 方法名：yh_qianbao_order_buynotice

 参数说明：

 参数 说明
 sid 用户session
 c_s 手机系统
 time 调用接口时间
 money 充值金额
 order_id 订单号
 pay_type 支付方式
 checksum 校验码
 checksum是将sid+time+c_s+order_id+money+r_key拼接成字符串后计算生成的签名

 */
public class BuyNoticeRequest extends BaseXmlRequest {
    String orderId = "";
    String money = "";
    /**
     * Payment type code written as pay_type; it defaults to 0 and is set by the constructor.
     */
    int payType = 0;

    public BuyNoticeRequest(String orderId,String money,int payType) {
        this.orderId = orderId;
        this.money = money;
        this.payType = payType;
    }

    @Override
    protected void writeBody(XmlSerializer s) throws Exception {
        super.writeBody(s);
        s.attribute(null,"sid", AppConfig.getInstance().getSid());
        s.attribute(null,"r_key",String.valueOf(getRKey()));
        s.attribute(null,"c_s",String.valueOf(AppConfig.getInstance().getClientType()));
        s.attribute(null,"time",getTime());
        s.attribute(null,"money",money);
        s.attribute(null,"order_id",orderId);
        s.attribute(null,"pay_type",String.valueOf(payType));
        // The signature covers sid, time, client type, order id, money and r_key in that order;
        // pay_type is sent but not signed.
        s.attribute(null,"checksum",Checksum.encode(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientType()+orderId+money+getRKey()));
    }

    @Override
    protected String  getApiName() {
        return "yh_qianbao_order_buynotice"+getUrlSuffix();
    }
}
