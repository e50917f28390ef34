/*
 * Models a two-level category tree: a Type holds its id, name, pinyin, image, an int type, a
 * d_money string, a list of nested Class_ children and one separate Class_ value. Every default is
 * an empty string, an empty list or a fresh Class_, so the getters return non-null values until a
 * setter receives null.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goods category (first level) with its classes (second level).
 */
public class Type implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String pinyin = "";
    private String img = "";
    /**
     * The int type defaults to 0; nothing here defines its values.
     */
    private int type;
    private String d_money = "";
    /**
     * The list and the single class_ are independent: nothing keeps class_ among classes or in
     * step with them.
     */
    private List<Class_> classes = new ArrayList<>();
    private Class_ class_ = new Class_();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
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

    public String getD_money() {
        return d_money;
    }

    public void setD_money(String d_money) {
        this.d_money = d_money;
    }

    /**
     * Returns the live list, so adding to it changes this Type directly.
     */
    public List<Class_> getClasses() {
        return classes;
    }

    public void setClasses(List<Class_> classes) {
        this.classes = classes;
    }

    public Class_ getClass_() {
        return class_;
    }

    public void setClass_(Class_ class_) {
        this.class_ = class_;
    }

    /**
     * A second level category.
     */
    public static class Class_ implements Serializable {
        /**
         * Class_ is static, so it holds no hidden reference to an outer Type. It must be
         * Serializable itself because Type's fields hold Class_ objects, and serializing a Type
         * would otherwise throw NotSerializableException.
         */
        private static final long serialVersionUID = 1L;

        private String id = "";
        private String name = "";
        private String img = "";
        private String pinyin = "";

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }
    }
}
