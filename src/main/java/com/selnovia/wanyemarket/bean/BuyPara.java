/*
 * Holds one buying option of a good, with its list of possible values and the index of the chosen
 * one.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A buying option of a good (e.g. size) with its values; position is the chosen value.
 */
public class BuyPara implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    /**
     * An index into values that starts at 0, so the first value is chosen by default. Nothing here
     * bounds it by the list size: with values ["S", "M"], position 1 picks "M", while with an
     * empty list no index is valid.
     */
    private int position;
    private List<String> values = new ArrayList<>();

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
