/*
 * Submits a bank-account application: the constructor stores the form values, and writeBody writes
 * them as attributes on the base element, then a nested bank element with account name, bank id
 * and account number, then an optional bk text element.
 */
package com.selnovia.wanyemarket.net.request3;

import com.selnovia.wanyemarket.bean.BankBean;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.net.BaseXmlRequest;

import org.xmlpull.v1.XmlSerializer;

public class BankAuthApplyRequest extends BaseXmlRequest {
    String password;
    String verifyCode;
    BankBean bank;
    String bankNote;
    String tel;

    public BankAuthApplyRequest(String password, String verifyCode, BankBean bank, String bankNote, String tel) {

        this.password = password;
        this.verifyCode = verifyCode;
        this.bank = bank;
        this.bankNote = bankNote;
        this.tel = tel;
    }

    @Override
    protected String getApiName() {
        return "yh_user_yinghang_rzsq" + getUrlSuffix();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance().getClientType()));
        serializer.attribute(null, "user_pwd", password);
        serializer.attribute(null, "vccode", verifyCode);
        serializer.attribute(null, "tel", tel);
        // Every attribute of the outer element must be written before this startTag, because an
        // XmlPull serializer accepts attributes only directly after their own start tag; bank is
        // dereferenced unconditionally, so it must be non-null.
        serializer.startTag(null, "bank");
        serializer.attribute(null, "account_name", bank.getZhmc());
        serializer.attribute(null, "bank_id", bank.getId());
        serializer.attribute(null, "account_number", bank.getZhzh());
        serializer.endTag(null, "bank");
        // When bankNote is null the bk element is left out entirely.
        if (bankNote != null) {
            serializer.startTag(null, "bk");
            serializer.text(bankNote);
            serializer.endTag(null, "bk");
        }
    }

}
