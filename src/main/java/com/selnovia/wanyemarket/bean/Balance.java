/*
 * Holds one line of the balance history: when it happened, the amount and the balance after it,
 * all kept as text from the source, plus an int type.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * One line of the balance history; type selects how ex_sum is shown.
 */
public class Balance implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String date = "";
    private String ex_sum = "";
    private String balance = "";
    /**
     * Stays 0 when the source gives no type, so a record without one is shown the way type 0
     * selects.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEx_sum() {
        return ex_sum;
    }

    public void setEx_sum(String ex_sum) {
        this.ex_sum = ex_sum;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
