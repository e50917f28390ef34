/*
 * Groups WeChat and QQ identifiers and keys as public string constants in a final class that
 * cannot be subclassed.
 */
package com.selnovia.wanyemarket.config.constant;

/**
 * 配置名
 */
public final class AppConfig {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_MCH_ID = "YOUR_WX_MCH_ID";
    public static final String WX_API_KEY = "YOUR_WX_API_KEY";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}
