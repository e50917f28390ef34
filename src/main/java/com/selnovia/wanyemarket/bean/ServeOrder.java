/*
 * Mutable bean for one service order, with nineteen String fields: the order's own data, fields
 * prefixed fws_ and help_, a payment type and a price. Each field starts as "" and changes only
 * through its setter or through direct access within the package. No setter validates or converts
 * anything, so date and price stay exactly the strings they were given.
 */
package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

import org.cj.bean._AbstractObject;

public class ServeOrder extends _AbstractObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id and order_id are separate fields, and setId changes only id, so the two values can
     * differ.
     */
    String id = "";
    String order_id = "";
    String status = "";
    String date = "";
    String jdnum = "";
    String carinfo = "";
    String fw_type = "";

    String gzdes = "";
    String address = "";
    String fws_name = "";
    String fws_tel = "";
    String fws_add = "";
    String fws_imid = "";

    String help_name = "";
    String help_tel = "";
    String help_imid = "";
    /**
     * fws_id sits after the help_ fields but shares the fws_ prefix; nothing ties it to fws_name
     * or the other fws_ values.
     */
    String fws_id = "";
    String pay_type = "";
    /**
     * Price is plain text, so any arithmetic or comparison needs the caller to parse it, and
     * parsing fails on "" or null.
     */
    String price = "";

    @Override
    public String getId() {
        return id;
    }

    /**
     * This replaces the inherited setter without calling super, so it writes only this class's id
     * field.
     */
    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getJdnum() {
        return jdnum;
    }

    public void setJdnum(String jdnum) {
        this.jdnum = jdnum;
    }

    public String getCarinfo() {
        return carinfo;
    }

    public void setCarinfo(String carinfo) {
        this.carinfo = carinfo;
    }

    public String getFw_type() {
        return fw_type;
    }

    public void setFw_type(String fw_type) {
        this.fw_type = fw_type;
    }

    public String getGzdes() {
        return gzdes;
    }

    public void setGzdes(String gzdes) {
        this.gzdes = gzdes;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFws_name() {
        return fws_name;
    }

    public void setFws_name(String fws_name) {
        this.fws_name = fws_name;
    }

    public String getFws_tel() {
        return fws_tel;
    }

    public void setFws_tel(String fws_tel) {
        this.fws_tel = fws_tel;
    }

    public String getFws_add() {
        return fws_add;
    }

    public void setFws_add(String fws_add) {
        this.fws_add = fws_add;
    }

    public String getFws_imid() {
        return fws_imid;
    }

    public void setFws_imid(String fws_imid) {
        this.fws_imid = fws_imid;
    }

    public String getHelp_name() {
        return help_name;
    }

    public void setHelp_name(String help_name) {
        this.help_name = help_name;
    }

    public String getHelp_tel() {
        return help_tel;
    }

    public void setHelp_tel(String help_tel) {
        this.help_tel = help_tel;
    }

    public String getHelp_imid() {
        return help_imid;
    }

    public void setHelp_imid(String help_imid) {
        this.help_imid = help_imid;
    }

    public String getFws_id() {
        return fws_id;
    }

    public void setFws_id(String fws_id) {
        this.fws_id = fws_id;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
