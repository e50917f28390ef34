package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * Marker item for the "load more" footer of the home page list.
 */
public class LoadMoreFooter implements Serializable {
    private static final long serialVersionUID = 1L;
}
