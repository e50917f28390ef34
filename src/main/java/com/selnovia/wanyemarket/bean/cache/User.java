/*
 * Serializable snapshot of the logged-in user: a long list of string fields, an int sex and one
 * nested Address. Every string defaults to empty and the Address to a new instance, so the getters
 * return non-null values until a setter is given null. Setters store values unchanged.
 */
package com.selnovia.wanyemarket.bean.cache;

import java.io.Serializable;

/**
 * The logged in user as cached on the device.
 */
public class User implements Serializable {
    /**
     * Keeping the version at 1L lets a cached copy written before new fields were added still
     * load. Those new fields then read as null or 0, because Java deserialization does not run
     * field initializers.
     */
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String tel = "";
    private String pwd = "";
    private String name = "";
    private String img = "";
    /**
     * myim_id is kept apart from id, and nothing here links them.
     */
    private String myim_id = "";
    /**
     * City and county are kept as loose id and name strings rather than as a County object, so
     * nothing ties an id to its name or the county to the city.
     */
    private String city_id = "";
    private String city_name = "";
    private String county_id = "";
    private String county_name = "";
    /**
     * fzr_ and lxr_ are two separate name and tel pairs, each set independently.
     */
    private String fzr_name = "";
    private String fzr_tel = "";
    private String lxr_name = "";
    private String lxr_tel = "";
    /**
     * rz_type, sj_status, is_imei, isService and service_status are strings, so flag-like values
     * are compared as text and no allowed set is checked here.
     */
    private String rz_type = "";
    private String rz_bh = "";
    private String bank_id = "";
    private String bank_name = "";
    private String sj_status = "";
    private String is_imei = "";
    private String model_id = "";
    private String model_name = "";
    private String pinpai_name = "";
    /**
     * isService is a String field with a plain getIsService getter, so JavaBeans sees a String
     * property named isService, not a boolean.
     */
    private String isService = "";
    private String service_name = "";
    private String service_status = "";
    private String ps_tel = "";
    /**
     * Defaults to 0 when unset; nothing here defines which int means what.
     */
    private int sex;
    /**
     * Starts as a new Address, so getAddress() is non-null. setAddress keeps the caller's
     * reference, so later edits through either variable show in both.
     */
    private Address address = new Address();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Tel is stored as given, with no format check.
     */
    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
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

    public String getMyim_id() {
        return myim_id;
    }

    public void setMyim_id(String myim_id) {
        this.myim_id = myim_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getFzr_name() {
        return fzr_name;
    }

    public void setFzr_name(String fzr_name) {
        this.fzr_name = fzr_name;
    }

    public String getFzr_tel() {
        return fzr_tel;
    }

    public void setFzr_tel(String fzr_tel) {
        this.fzr_tel = fzr_tel;
    }

    public String getLxr_name() {
        return lxr_name;
    }

    public void setLxr_name(String lxr_name) {
        this.lxr_name = lxr_name;
    }

    public String getLxr_tel() {
        return lxr_tel;
    }

    public void setLxr_tel(String lxr_tel) {
        this.lxr_tel = lxr_tel;
    }

    public String getRz_type() {
        return rz_type;
    }

    public void setRz_type(String rz_type) {
        this.rz_type = rz_type;
    }

    public String getRz_bh() {
        return rz_bh;
    }

    public void setRz_bh(String rz_bh) {
        this.rz_bh = rz_bh;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getSj_status() {
        return sj_status;
    }

    public void setSj_status(String sj_status) {
        this.sj_status = sj_status;
    }

    public String getIs_imei() {
        return is_imei;
    }

    public void setIs_imei(String is_imei) {
        this.is_imei = is_imei;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getPinpai_name() {
        return pinpai_name;
    }

    public void setPinpai_name(String pinpai_name) {
        this.pinpai_name = pinpai_name;
    }

    public String getIsService() {
        return isService;
    }

    public void setIsService(String isService) {
        this.isService = isService;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_status() {
        return service_status;
    }

    public void setService_status(String service_status) {
        this.service_status = service_status;
    }

    public String getPs_tel() {
        return ps_tel;
    }

    public void setPs_tel(String ps_tel) {
        this.ps_tel = ps_tel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
