/*
 * Wraps the list of home page adverts as one section object; the list starts empty, so an unset
 * section yields no adverts instead of null.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page advert section.
 */
public class AdObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Ad> ads = new ArrayList<>();

    public List<Ad> getAds() {
        return ads;
    }

    public void setAds(List<Ad> ads) {
        this.ads = ads;
    }
}
