/*
 * Holds one home page promotion as three strings: id, name and image. Each starts as "", so a
 * parsed entry that never sets a value reads as empty rather than null, though a setter given null
 * still stores null.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A promotion shown on the home page.
 */
public class Active implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String img = "";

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
