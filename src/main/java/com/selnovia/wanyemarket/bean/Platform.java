/*
 * Serializable record that pairs each of two balances with its rate and display name, all held as
 * strings that the setters store unchanged.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * An alliance platform with its coin (gwb) and points (jf) balances and rates.
 */
public class Platform implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    /**
     * gwb, gwbbl and gwbname form one group, and jf, jfbl and jfname the other. Each amount and
     * rate is text, so arithmetic needs parsing first, and parsing the empty default with
     * Double.parseDouble throws NumberFormatException.
     */
    private String gwb = "";
    private String gwbbl = "";
    private String gwbname = "";
    private String jf = "";
    private String jfbl = "";
    private String jfname = "";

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

    public String getGwb() {
        return gwb;
    }

    public void setGwb(String gwb) {
        this.gwb = gwb;
    }

    public String getGwbbl() {
        return gwbbl;
    }

    public void setGwbbl(String gwbbl) {
        this.gwbbl = gwbbl;
    }

    public String getGwbname() {
        return gwbname;
    }

    public void setGwbname(String gwbname) {
        this.gwbname = gwbname;
    }

    public String getJf() {
        return jf;
    }

    public void setJf(String jf) {
        this.jf = jf;
    }

    public String getJfbl() {
        return jfbl;
    }

    public void setJfbl(String jfbl) {
        this.jfbl = jfbl;
    }

    public String getJfname() {
        return jfname;
    }

    public void setJfname(String jfname) {
        this.jfname = jfname;
    }
}
