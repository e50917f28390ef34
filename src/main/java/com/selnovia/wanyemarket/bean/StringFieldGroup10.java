/*
 * Ten-field holder with a getter and a setter per field and no other behaviour. It extends nothing
 * and implements nothing, so unlike the _AbstractObject beans it has no serialVersionUID.
 */
package com.selnovia.wanyemarket.bean;

/**
 * Real-name status, name, ID number, three photo URLs, the three photo values to send back, and
 * the reject reason, all defaulting to "". Nothing links the fields or checks their values.
 * Setters accept null, which the matching getter then returns.
 */
public class StringFieldGroup10 {
    /**
     * The fields are package-private, so code in this package can also change them without going
     * through the setters.
     */
    String status="";
    String name="";
    String idNumber="";
    String frontImg="";
    String backImg="";
    String handheldImg="";
    /**
     * The three *Back fields are separate from frontImg, backImg and handheldImg. Setting one
     * image never updates its partner, so both must be set whenever both should change.
     */
    String frontImgBack="";
    String backImgBack="";
    String handheldImgBack="";
    /**
     * rejectReason does not depend on status; changing status leaves an old reason in place until
     * setRejectReason is called.
     */
    String rejectReason="";
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getIdNumber() {
        return idNumber;
    }
    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
    public String getFrontImg() {
        return frontImg;
    }
    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }
    public String getBackImg() {
        return backImg;
    }
    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }
    public String getHandheldImg() {
        return handheldImg;
    }
    public void setHandheldImg(String handheldImg) {
        this.handheldImg = handheldImg;
    }
    public String getFrontImgBack() {
        return frontImgBack;
    }
    public void setFrontImgBack(String frontImgBack) {
        this.frontImgBack = frontImgBack;
    }
    public String getBackImgBack() {
        return backImgBack;
    }
    public void setBackImgBack(String backImgBack) {
        this.backImgBack = backImgBack;
    }
    public String getHandheldImgBack() {
        return handheldImgBack;
    }
    public void setHandheldImgBack(String handheldImgBack) {
        this.handheldImgBack = handheldImgBack;
    }
    public String getRejectReason() {
        return rejectReason;
    }
    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
