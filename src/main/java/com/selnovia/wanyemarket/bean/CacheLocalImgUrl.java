package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * Cache entry for the locally saved start-page image; "" when there is none.
 */
public class CacheLocalImgUrl implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url = "";

    public CacheLocalImgUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
