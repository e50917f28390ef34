package com.selnovia.wanyemarket.bean;

/**
 * A bank account (khyh = bank, zhmc = account name, zhzh = account number) or a bank of the
 * bank list. Extends {@link Bank}, so list entries can be read as a Bank by the pickers.
 */
public class BankBean extends Bank {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String khyh = "";
    private String zhmc = "";
    private String zhzh = "";
    private String status = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKhyh() {
        return khyh;
    }

    public void setKhyh(String khyh) {
        this.khyh = khyh;
    }

    public String getZhmc() {
        return zhmc;
    }

    public void setZhmc(String zhmc) {
        this.zhmc = zhmc;
    }

    public String getZhzh() {
        return zhzh;
    }

    public void setZhzh(String zhzh) {
        this.zhzh = zhzh;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
