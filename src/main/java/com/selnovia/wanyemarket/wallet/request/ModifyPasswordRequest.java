/*
 * Sends a wallet password change to yh_qianbao_modifymm. The constructor keeps the old password as
 * given and stores the new one already passed through Checksum.encode. writeBody sends both with
 * the session fields and a checksum.
 */
package com.selnovia.wanyemarket.wallet.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.security.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * 修改密码
 方法名：yh_qianbao_modifymm
 参数说明：

 参数	说明
 sid	用户session
 c_s	手机系统
 time	调用接口时间
 oldpmm	旧密码
 newmm	新密码
 checksum	校验码
 checksum是将sid+time+oldpmm+c_s+newmm+r_key拼接成字符串后计算生成的签名

 */
public class ModifyPasswordRequest extends BaseXmlRequest {

    String oldPassword = "";
    String newPassword = "";

    public ModifyPasswordRequest(String oldPassword,String newPassword){
        try {
            this.oldPassword = oldPassword;
            // If encoding throws, the stack trace is printed and newPassword keeps its empty
            // default, so the request still goes out with an empty newmm.
            this.newPassword = Checksum.encode(newPassword);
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
        s.attribute(null,"oldpmm",oldPassword);
        s.attribute(null,"newmm",newPassword);
        // The signed order is sid, time, old password, client type, encoded new password, then
        // r_key.
        s.attribute(null,"checksum",Checksum.encode(AppConfig.getInstance().getSid()+getTime()+oldPassword+AppConfig.getInstance().getClientType()+newPassword+getRKey()));
    }

    @Override
    protected String  getApiName() {
        return "yh_qianbao_modifymm"+getUrlSuffix();
    }


}
