/*
 * Holds one withdrawal record, with its date, amount and state all kept as text.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * One withdrawal (deposit) record; status is its state code.
 */
public class DepositDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String date = "";
    private String ex_sum = "";
    /**
     * A string, unlike the int status of Complain, so compare it with equals: a test such as
     * status == "1" compares references and can be false for an equal value.
     */
    private String status = "";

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
