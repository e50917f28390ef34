/*
 * Serializable province record with an id, a name and its list of City entries.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A province with its cities.
 */
public class Province implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    /**
     * The list starts as an empty ArrayList, so getCities() is non-null by default; setCities
     * swaps in the caller's list reference, which may be null.
     */
    private List<City> cities = new ArrayList<>();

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

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
