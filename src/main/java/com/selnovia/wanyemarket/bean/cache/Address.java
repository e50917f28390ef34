/*
 * Serializable address record: a contact name and tel, province, city and county names, two
 * address strings, map coordinates as text, a check flag and a default flag. Setters store values
 * as given, and a new object has empty strings and both flags false.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/**
 * An address of the address book, or a place picked on the map.
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String tel = "";
    /**
     * Holds names only, unlike County, which also keeps ids.
     */
    private String province_name = "";
    private String city_name = "";
    private String county_name = "";
    private String address = "";
    /**
     * address_ is a separate field from address; nothing here derives one from the other.
     */
    private String address_ = "";
    /**
     * Latitude and longitude are text, so numeric use needs parsing, which fails on the empty
     * default.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * check and isDefault are independent, and nothing here prevents several addresses from being
     * marked default at once.
     */
    private boolean check;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_() {
        return address_;
    }

    public void setAddress_(String address_) {
        this.address_ = address_;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /** "default" is a keyword, so the field has another name. */
    private boolean isDefault;

    /**
     * The accessor names isDefault and setDefault give JavaBeans introspection a boolean property
     * named default.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
