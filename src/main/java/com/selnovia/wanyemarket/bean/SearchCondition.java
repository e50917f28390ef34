/*
 * Mutable set of search filters: location ids, a keyword, two class ids and a brand id, plus six
 * String type flags and an int sort_type. Nothing checks or links the values, and setters store
 * what they get, null included.
 */
package com.selnovia.wanyemarket.bean;

import org.cj.bean._AbstractObject;

public class SearchCondition extends _AbstractObject{
    /**
     * Declared although this class names no Serializable itself; it only takes effect if
     * _AbstractObject or a type above it is Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The id and keyword fields start empty, so an unset filter reads back as "" rather than null.
     */
    String city_id="";
    String county_id="";
    String community_id="";
    String search_key="";
    String class1_id="";
    String class2_id="";
    String brand_id="";

    /**
     * The type flags have non-empty defaults: zonghe_type starts at "1", and perfect_type,
     * number_type, news_type and price_type start at "0"; region_type alone starts at "".
     */
    String perfect_type="0";
    String region_type="";
    String zonghe_type="1";
    String number_type="0";
    String news_type="0";
    String price_type="0";
    /**
     * Unlike the other fields, sort_type is an int; it is never initialised, so it defaults to 0.
     */
    int sort_type;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getSearch_key() {
        return search_key;
    }

    public void setSearch_key(String search_key) {
        this.search_key = search_key;
    }

    public String getClass1_id() {
        return class1_id;
    }

    public void setClass1_id(String class1_id) {
        this.class1_id = class1_id;
    }

    public String getClass2_id() {
        return class2_id;
    }

    public void setClass2_id(String class2_id) {
        this.class2_id = class2_id;
    }

    public int getSort_type() {
        return sort_type;
    }

    public void setSort_type(int sort_type) {
        this.sort_type = sort_type;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getPerfect_type() {
        return perfect_type;
    }

    public void setPerfect_type(String perfect_type) {
        this.perfect_type = perfect_type;
    }

    public String getRegion_type() {
        return region_type;
    }

    public void setRegion_type(String region_type) {
        this.region_type = region_type;
    }

    public String getZonghe_type() {
        return zonghe_type;
    }

    public void setZonghe_type(String zonghe_type) {
        this.zonghe_type = zonghe_type;
    }

    public String getNumber_type() {
        return number_type;
    }

    public void setNumber_type(String number_type) {
        this.number_type = number_type;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    public String getPrice_type() {
        return price_type;
    }

    public void setPrice_type(String price_type) {
        this.price_type = price_type;
    }
}
