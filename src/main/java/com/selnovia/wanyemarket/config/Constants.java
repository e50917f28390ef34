package com.selnovia.wanyemarket.config;

import com.selnovia.wanyemarket.constants.UrlConstants;

import java.text.DecimalFormat;

/** Constants FacilitatorDetail reads under this name; they are the ones of {@link UrlConstants}. */
public final class Constants {
    public static final DecimalFormat MONEY_FORMAT = UrlConstants.MONEY_FORMAT;

    private Constants() {
    }
}
