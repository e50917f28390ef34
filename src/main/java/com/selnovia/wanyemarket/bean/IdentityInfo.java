/*
 * Holds a user's certification record as text fields plus one nested County, with getters and
 * setters that return and store values unchanged. Each field starts as an empty string or a new
 * empty County, so a fresh object never yields null until a setter is given null. Nothing here
 * parses or validates any value.
 */
package com.selnovia.wanyemarket.bean;

import com.selnovia.wanyemarket.bean.cache.County;

import java.io.Serializable;

/**
 * Identity (real name or company) certification data of the user.
 */
public class IdentityInfo implements Serializable {
    /**
     * Because the version stays 1L, older serialized copies still load after fields are added. A
     * field missing from the stream then comes back null, not an empty string, because field
     * initializers run in the constructor, which Java deserialization does not call for this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String status = "";
    private String real_name = "";
    private String company_name = "";
    private String lianxi_name = "";
    private String lianxi_tel = "";
    /**
     * getCounty() is non-null by default; setCounty replaces this instance with the caller's
     * reference, so later edits through either variable show in both.
     */
    private County county = new County();
    /**
     * Coordinates are kept as text, so any numeric use must parse them, and parsing the empty
     * default with Double.parseDouble throws NumberFormatException.
     */
    private String lon = "";
    private String lat = "";
    private String address = "";
    private String zhengjian_id = "";
    private String zhengjian_name = "";
    private String bank_id = "";
    private String bank_name = "";
    private String account_name = "";
    private String account_number = "";
    private String logo = "";
    private String sfzzm = "";
    private String sfzfm = "";
    private String yyzz = "";
    private String bh = "";

    /**
     * Status is a string, so callers compare it as text; no set of allowed values is enforced
     * here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getLianxi_name() {
        return lianxi_name;
    }

    public void setLianxi_name(String lianxi_name) {
        this.lianxi_name = lianxi_name;
    }

    public String getLianxi_tel() {
        return lianxi_tel;
    }

    public void setLianxi_tel(String lianxi_tel) {
        this.lianxi_tel = lianxi_tel;
    }

    public County getCounty() {
        return county;
    }

    public void setCounty(County county) {
        this.county = county;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZhengjian_id() {
        return zhengjian_id;
    }

    public void setZhengjian_id(String zhengjian_id) {
        this.zhengjian_id = zhengjian_id;
    }

    public String getZhengjian_name() {
        return zhengjian_name;
    }

    public void setZhengjian_name(String zhengjian_name) {
        this.zhengjian_name = zhengjian_name;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSfzzm() {
        return sfzzm;
    }

    public void setSfzzm(String sfzzm) {
        this.sfzzm = sfzzm;
    }

    public String getSfzfm() {
        return sfzfm;
    }

    public void setSfzfm(String sfzfm) {
        this.sfzfm = sfzfm;
    }

    public String getYyzz() {
        return yyzz;
    }

    public void setYyzz(String yyzz) {
        this.yyzz = yyzz;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }
}
