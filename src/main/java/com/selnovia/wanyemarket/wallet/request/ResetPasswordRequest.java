/*
 * Resets the wallet password with an SMS code via yh_qianbao_reymm. The phone number and code are
 * kept as given, and the new password is stored after Checksum.encode. writeBody sends them with
 * the session fields and a checksum.
 */
package com.selnovia.wanyemarket.wallet.request;

import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.cj.util.security.Checksum;
import org.xmlpull.v1.XmlSerializer;

/**
 * 重置密码
 方法名：yh_qianbao_reymm
 参数说明：
 参数	说明
 vccode	短信验证码
 tel	手机注册号
 newmm	新密码
 checksum	校验码
 checksum是将tel+vccode+newmm+time+c_s+r_key拼接成字符串后计算生成的签名
 */
public class ResetPasswordRequest extends BaseXmlRequest {

    String tel = "";
    String vccode ="";
    String  newPassword = "";

    public ResetPasswordRequest(String tel,String vccode,String newPassword){
        this.tel = tel;
        this.vccode = vccode;

        // 新密码编码后再发送
        try {
            // On an encoding exception only the stack trace is printed, leaving newPassword as its
            // empty default.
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
        s.attribute(null,"vccode",vccode);
        s.attribute(null,"tel",tel);
        s.attribute(null,"newmm",newPassword);
        // This signature starts with tel, vccode and the encoded password, then time, client type
        // and r_key, and leaves out sid even though sid is sent.
        s.attribute(null,"checksum",Checksum.encode(tel+vccode+newPassword+getTime()+AppConfig.getInstance().getClientType()+getRKey()));
    }

    @Override
    protected String  getApiName() {
        return "yh_qianbao_reymm"+getUrlSuffix();
    }


}
