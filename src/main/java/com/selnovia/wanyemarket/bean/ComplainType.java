/*
 * Holds one complaint category: id, name and pinyin strings, plus the int flag chuli.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A complaint category; chuli is its handling flag.
 */
public class ComplainType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String pinyin = "";
    /**
     * 0 until set; being an int, it cannot tell a missing flag from an explicit 0.
     */
    private int chuli;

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

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getChuli() {
        return chuli;
    }

    public void setChuli(int chuli) {
        this.chuli = chuli;
    }
}
