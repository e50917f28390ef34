/*
 * Plain serializable record with id, name, status and tel strings, each defaulting to empty and
 * stored unchanged by its setter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A member found by phone number (points transfer).
 */
public class Member implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    /**
     * Status is free text here; no value set is checked, so callers decide how to read it.
     */
    private String status = "";
    private String tel = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
