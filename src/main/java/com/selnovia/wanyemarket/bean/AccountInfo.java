package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * Wallet summary of the user; the amounts are held by {@link Account}.
 */
public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Account account = new Account();

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
