/*
 * Holds one home page advert: its id, title and image, plus the good and gift pack ids a tap can
 * lead to. The strings start as "", so unset values read as empty, while the int type reads 0
 * until it is set.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * A home page advert. type tells what a tap opens (a good, a gift pack or a page).
 */
public class Ad implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String title = "";
    private String img = "";
    /**
     * Left at 0 when never set, so an advert whose source gives no type arrives here as type 0.
     */
    private int type;
    private String goods_id = "";
    private String gifts_id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGifts_id() {
        return gifts_id;
    }

    public void setGifts_id(String gifts_id) {
        this.gifts_id = gifts_id;
    }
}
