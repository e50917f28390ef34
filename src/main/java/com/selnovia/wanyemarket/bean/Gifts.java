/*
 * Holds one gift pack or activity: id, name, image and an info text, each starting as "" so unset
 * values read as empty.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A gift pack or activity.
 */
public class Gifts implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String img = "";
    private String info = "";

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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
