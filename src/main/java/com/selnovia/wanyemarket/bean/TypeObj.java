/*
 * Holds a list of Type entries with no setter; the list starts empty and is filled through the
 * reference that getTypes() returns.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page category section.
 */
public class TypeObj implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Type> types = new ArrayList<>();

    public List<Type> getTypes() {
        return types;
    }
}
