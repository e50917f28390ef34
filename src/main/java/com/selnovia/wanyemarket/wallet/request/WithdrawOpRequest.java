/*
 * Sends an operation on one withdrawal entry to yh_qianbao_tx_op. The constructor takes the entry
 * id and an operation code, and writeBody writes them after the session fields, followed by a
 * checksum.
 */
package com.selnovia.wanyemarket.wallet.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.security.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * 提取积分操作
 方法名：yh_qianbao_tx_op
 参数说明：
 参数	说明
 sid	用户session
 c_s	手机系统
 time	调用接口时间
 id	提现id
 op	操作类型
 checksum	校验码
 checksum是将sid+time+c_s+id+r_key拼接成字符串后计算生成的签名
 */
public class WithdrawOpRequest extends BaseXmlRequest {
    String itemId = "";
    int op;

    public WithdrawOpRequest(String itemId,int op){
            this.itemId = itemId;
            this.op = op;
    }
    @Override
    protected void writeBody(XmlSerializer s) throws Exception {
        super.writeBody(s);
        s.attribute(null,"sid", AppConfig.getInstance().getSid());
        s.attribute(null,"r_key",String.valueOf(getRKey()));
        s.attribute(null,"c_s",String.valueOf(AppConfig.getInstance().getClientType()));
        s.attribute(null,"time",getTime());
        s.attribute(null,"id",itemId);
        s.attribute(null,"op",String.valueOf(op));
        // Only the id is signed alongside sid, time, client type and r_key; op is sent without
        // being part of the checksum string.
        s.attribute(null,"checksum",Checksum.encode(AppConfig.getInstance().getSid()+getTime()+AppConfig.getInstance().getClientType()+itemId+getRKey()));
    }

    @Override
    protected String  getApiName() {
        return "yh_qianbao_tx_op"+getUrlSuffix();
    }


}
