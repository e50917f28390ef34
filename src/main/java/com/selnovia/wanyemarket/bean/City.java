/*
 * Holds a city's id, name and pinyin together with the list of its counties.
 */
package com.selnovia.wanyemarket.bean;

import com.selnovia.wanyemarket.bean.cache.County;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A city with its counties.
 */
public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String pinyin = "";
    /**
     * MyApplication.getCity fills only id and name from the local county, so a City built that way
     * keeps pinyin "" and this list empty.
     */
    private List<County> list = new ArrayList<>();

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

    public List<County> getList() {
        return list;
    }

    public void setList(List<County> list) {
        this.list = list;
    }
}
