/*
 * Wraps the home page gift pack list as one section object that is given its list through the
 * constructor and has no setter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page gift pack section.
 */
public class GiftsObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Gifts> giftses = new ArrayList<>();

    /**
     * Keeps the very list passed in, so later changes to that list show through getGiftses.
     */
    public GiftsObj(List<Gifts> giftses) {
        this.giftses = giftses;
    }

    public List<Gifts> getGiftses() {
        return giftses;
    }
}
