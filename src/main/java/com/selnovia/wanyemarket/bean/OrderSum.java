/*
 * Mutable bean holding nine String values, six with plain names and three with a help_ prefix,
 * each read and written through its own getter and setter. Every field starts as "", so a fresh
 * instance never returns null, but a setter stores whatever it is given, null included. The fields
 * are package-private, so classes in this package can also change them directly.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class OrderSum extends _AbstractObject implements Serializable {

    /**
     * Fixed at 1L so the serialized form keeps the same stream id when fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;

    String all = "";
    String dfk = "";
    String dfh = "";
    String dsh = "";
    String dpj = "";
    String tksh = "";

    String help_djd = "";
    String help_wwc = "";
    String help_dpj = "";

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getDfk() {
        return dfk;
    }

    public void setDfk(String dfk) {
        this.dfk = dfk;
    }

    public String getDfh() {
        return dfh;
    }

    public void setDfh(String dfh) {
        this.dfh = dfh;
    }

    public String getDsh() {
        return dsh;
    }

    public void setDsh(String dsh) {
        this.dsh = dsh;
    }

    public String getDpj() {
        return dpj;
    }

    public void setDpj(String dpj) {
        this.dpj = dpj;
    }

    public String getTksh() {
        return tksh;
    }

    public void setTksh(String tksh) {
        this.tksh = tksh;
    }

    public String getHelp_djd() {
        return help_djd;
    }

    public void setHelp_djd(String help_djd) {
        this.help_djd = help_djd;
    }

    public String getHelp_wwc() {
        return help_wwc;
    }

    public void setHelp_wwc(String help_wwc) {
        this.help_wwc = help_wwc;
    }

    public String getHelp_dpj() {
        return help_dpj;
    }

    public void setHelp_dpj(String help_dpj) {
        this.help_dpj = help_dpj;
    }
}
