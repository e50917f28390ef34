/*
 * Groups bank account certification data: a status string, a bk string, and the current and the
 * newly applied account.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * Bank account certification: current and newly applied account, status and number.
 */
public class BankInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status = "";
    private String bk = "";
    /**
     * Both accounts start as empty BankBean objects, so callers can read their fields without a
     * null check unless a setter replaces them with null.
     */
    private BankBean oldBank = new BankBean();
    private BankBean newBank = new BankBean();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    public BankBean getOldBank() {
        return oldBank;
    }

    public void setOldBank(BankBean oldBank) {
        this.oldBank = oldBank;
    }

    public BankBean getNewBank() {
        return newBank;
    }

    public void setNewBank(BankBean newBank) {
        this.newBank = newBank;
    }
}
