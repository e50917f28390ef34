package com.selnovia.wanyemarket.net.response.account;

import com.selnovia.wanyemarket.bean.Account;
import com.selnovia.wanyemarket.bean.AccountInfo;

import org.cj.androidexception.DecodeMessageException;
import org.cj.http.protocol.BaseResponse;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Account reply (get_account, get_supplier_account): {@code <account balance ktx crje txje balance_jf
 * crje_jf/>} - balance, withdrawable (ktx), total in (crje), withdrawn (txje), points balance and
 * points total in.
 */
public class AccountInfoParser extends BaseResponse {

    AccountInfo accountInfo = new AccountInfo();

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        NodeList list = root.getElementsByTagName("account");
        if (list.getLength() > 0) {
            Element e = (Element) list.item(0);
            Account account = accountInfo.getAccount();
            account.setBalance(e.getAttribute("balance"));
            account.setKtx(e.getAttribute("ktx"));
            account.setCrje(e.getAttribute("crje"));
            account.setTxje(e.getAttribute("txje"));
            account.setBalanceJf(e.getAttribute("balance_jf"));
            account.setCrjeJf(e.getAttribute("crje_jf"));
        }
    }
}
