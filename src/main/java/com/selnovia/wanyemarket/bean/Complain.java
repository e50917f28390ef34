/*
 * Holds one complaint of the user: its id, text and date, plus a numeric handling state.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A complaint of the user; status is its handling state.
 */
public class Complain implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String content = "";
    private String date = "";
    /**
     * An int, so a complaint whose source gives no status reads 0. DepositDetail, by contrast,
     * keeps its status as a string.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
