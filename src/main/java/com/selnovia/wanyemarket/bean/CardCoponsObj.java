/*
 * Wraps the home page voucher list as one section object that gets its list once, through the
 * constructor.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page voucher section.
 */
public class CardCoponsObj implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The initializer runs before the constructor body, which then replaces it, so passing null
     * leaves the section with a null list.
     */
    private List<CardCopons> vouchers = new ArrayList<>();

    public CardCoponsObj(List<CardCopons> vouchers) {
        this.vouchers = vouchers;
    }

    public List<CardCopons> getVoucherses() {
        return vouchers;
    }
}
