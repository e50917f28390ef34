/*
 * Serializable county record that repeats its parent city and province as id and name pairs, so
 * one object carries the full location; IdentityInfo embeds one.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/**
 * A county with the names and ids of its city and province.
 */
public class County implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * equals is not overridden, so two County objects with the same id are unequal.
     */
    private String id = "";
    private String name = "";
    /**
     * These ids and names are stored independently; nothing checks that a city id matches its name
     * or that the city lies in the given province.
     */
    private String city_id = "";
    private String city_name = "";
    private String province_id = "";
    private String province_name = "";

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

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
