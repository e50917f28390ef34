/*
 * Models a machine brand and its models for letter-sorted pickers: Brand carries the brand fields
 * and a list of SBrand entries, and SBrand is the single model the app caches as the current
 * choice. MyApplication stores and reads that choice under the key Brand.SBrand.class.getName(),
 * which is "com.selnovia.wanyemarket.bean.Brand$SBrand". Moving or renaming the nested class
 * changes that key, so a choice saved earlier would no longer be found and getBrand would return a
 * blank model.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A machine brand with its models ({@link SBrand}). type 1 marks the "my models" entry.
 */
public class Brand implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String img = "";
    private String pinyin = "";
    /**
     * fLetter and firstLetter exist side by side and nothing here keeps them in step; setting one
     * leaves the other unchanged.
     */
    private String fLetter = "";
    private String firstLetter = "";
    /**
     * 0 unless set; only the value 1 has the meaning noted on the class.
     */
    private int type;
    /**
     * Starts empty, and getBrands hands out this very list, so adding to the returned list changes
     * this brand.
     */
    private List<SBrand> brands = new ArrayList<>();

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

    public String getfLetter() {
        return fLetter;
    }

    public void setfLetter(String fLetter) {
        this.fLetter = fLetter;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<SBrand> brands) {
        this.brands = brands;
    }

    /**
     * A machine model; usrModelId is the id of the user's own model entry.
     */
    public static class SBrand implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id = "";
        private String name = "";
        private String brandName = "";
        private String img = "";
        /**
         * Starts as "", which is also what the blank SBrand returned by MyApplication.getBrand
         * carries when no model is chosen.
         */
        private String usrModelId = "";
        private String pinyin = "";
        private String fLetter = "";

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

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUsrModelId() {
            return usrModelId;
        }

        public void setUsrModelId(String usrModelId) {
            this.usrModelId = usrModelId;
        }

        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public String getfLetter() {
            return fLetter;
        }

        public void setfLetter(String fLetter) {
            this.fLetter = fLetter;
        }

        /** "default" is a keyword, so the field has another name. */
        private boolean isDefault;

        /**
         * Named isDefault and setDefault so bean-style tools see a boolean property called
         * default; it is false until set.
         */
        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
