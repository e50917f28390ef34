package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A bank name as picked from the bank list.
 */
public class Bank implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
