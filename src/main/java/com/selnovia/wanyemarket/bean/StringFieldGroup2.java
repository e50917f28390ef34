package com.selnovia.wanyemarket.bean;

/**
 * An id and a name, both "" until set; setters accept null.
 */
public class StringFieldGroup2{
    String id="";
    String name="";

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
}
