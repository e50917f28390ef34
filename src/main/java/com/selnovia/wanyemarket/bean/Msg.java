/*
 * Serializable record of one message: its text fields default to empty strings, while the kind and
 * read state are ints that the setters store as given.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A message or notice; type is its kind, status its read state.
 */
public class Msg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String title = "";
    private String content = "";
    private String date = "";
    /**
     * Flag is a string separate from the int status, and nothing here links the two.
     */
    private String flag = "";
    /**
     * Both ints default to 0 when unset; what 0 or any other value means is left to callers, since
     * nothing here checks the range.
     */
    private int type;
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
