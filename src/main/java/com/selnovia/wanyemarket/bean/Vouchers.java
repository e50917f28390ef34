/*
 * Holds one voucher's data plus two boolean flags, check and useAble, for selection state. Setters
 * store every value unchanged, and nothing here enforces how the two flags relate.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A voucher. type 1 takes limit off the price, type 2 is a discount in percent.
 */
public class Vouchers implements Serializable {
    /**
     * Because the version stays 1L, older serialized vouchers still load after fields are added,
     * with the new fields at Java defaults.
     */
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String issued_id = "";
    private String name = "";
    /**
     * Money limits and counts are strings, so comparing them with prices needs parsing, and the
     * empty default fails Double.parseDouble with NumberFormatException.
     */
    private String limit = "";
    private String limit_area = "";
    private String limit_goods = "";
    private String limit_goods_id = "";
    private String limit_money = "";
    /**
     * Start and end dates stay as text; nothing here parses them or checks that the start comes
     * first.
     */
    private String s_date = "";
    private String e_date = "";
    private String user_get_sum = "";
    private String user_limit_sum = "";
    /**
     * These ints default to 0 when unset. type is the field the class comment's 1 and 2 refer to,
     * and any other value, 0 included, has no meaning defined here.
     */
    private int limit_good_type;
    private int limit_sum;
    private int status;
    private int surplus;
    private int type;
    private int useWay;
    private int vouchers_type;
    /**
     * Starts false, so a new voucher is unselected.
     */
    private boolean check;
    /**
     * The true default comes only from this initializer, which Java deserialization does not run,
     * so a serialized stream lacking this field yields false.
     */
    private boolean useAble = true; // checking a voucher narrows the others

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIssued_id() {
        return issued_id;
    }

    public void setIssued_id(String issued_id) {
        this.issued_id = issued_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getLimit_area() {
        return limit_area;
    }

    public void setLimit_area(String limit_area) {
        this.limit_area = limit_area;
    }

    public String getLimit_goods() {
        return limit_goods;
    }

    public void setLimit_goods(String limit_goods) {
        this.limit_goods = limit_goods;
    }

    public String getLimit_goods_id() {
        return limit_goods_id;
    }

    public void setLimit_goods_id(String limit_goods_id) {
        this.limit_goods_id = limit_goods_id;
    }

    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    public String getS_date() {
        return s_date;
    }

    public void setS_date(String s_date) {
        this.s_date = s_date;
    }

    public String getE_date() {
        return e_date;
    }

    public void setE_date(String e_date) {
        this.e_date = e_date;
    }

    public String getUser_get_sum() {
        return user_get_sum;
    }

    public void setUser_get_sum(String user_get_sum) {
        this.user_get_sum = user_get_sum;
    }

    public String getUser_limit_sum() {
        return user_limit_sum;
    }

    public void setUser_limit_sum(String user_limit_sum) {
        this.user_limit_sum = user_limit_sum;
    }

    public int getLimit_good_type() {
        return limit_good_type;
    }

    public void setLimit_good_type(int limit_good_type) {
        this.limit_good_type = limit_good_type;
    }

    public int getLimit_sum() {
        return limit_sum;
    }

    public void setLimit_sum(int limit_sum) {
        this.limit_sum = limit_sum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }

    /**
     * Read this against the class comment: 1 and 2 select how the voucher changes the price.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUseWay() {
        return useWay;
    }

    public void setUseWay(int useWay) {
        this.useWay = useWay;
    }

    public int getVouchers_type() {
        return vouchers_type;
    }

    public void setVouchers_type(int vouchers_type) {
        this.vouchers_type = vouchers_type;
    }

    /**
     * Named isCheck, so JavaBeans introspection sees a boolean property called check.
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isUseAble() {
        return useAble;
    }

    public void setUseAble(boolean useAble) {
        this.useAble = useAble;
    }
}
