/*
 * Carries the list of Good items for one home page section, set once through the constructor and
 * read back through the getter.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A home page goods section.
 */
public class Goods implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Good> goods = new ArrayList<>();

    /**
     * The only constructor stores the caller's list itself, so the initializer's empty list is
     * always replaced, and a null argument is kept as null.
     */
    public Goods(List<Good> goods) {
        this.goods = goods;
    }

    public List<Good> getGoods() {
        return goods;
    }
}
