/*
 * Reads a verification code from the root's vccode attribute and exposes it through getVerifyCode.
 * getStoredRsaKey reads the application value under rsaKey2 and passes "" as the default.
 */
package com.selnovia.wanyemarket.net.response;

import org.cj.MyApplication;
import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseProtocol;
import org.w3c.dom.Element;

public class VerifyCodeProtocol extends BaseProtocol {

    String verifyCode = "";

    public String getStoredRsaKey() {
        return (String)MyApplication.getInstance().getValue("rsaKey2","");
    }
    @Override
    public void parse(Element response) throws DecodeMessageException {
        super.parse(response);

        try {
            // getAttribute returns "" for a missing attribute instead of throwing, so verifyCode
            // becomes "" when vccode is absent.
            verifyCode = response.getAttribute("vccode");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getVerifyCode() {
        return verifyCode;
    }


}
