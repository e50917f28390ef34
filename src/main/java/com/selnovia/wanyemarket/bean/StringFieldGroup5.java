package com.selnovia.wanyemarket.bean;

/**
 * Assurance status, request, pass and reject dates, and reject reason, each "" until set. Not an
 * _AbstractObject and not Serializable, unlike the beans above.
 */
public class StringFieldGroup5 {
    String status="";
    String requestDate="";
    String passDate="";
    String rejectDate="";
    String rejectReason="";
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getRequestDate() {
        return requestDate;
    }
    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }
    public String getPassDate() {
        return passDate;
    }
    public void setPassDate(String passDate) {
        this.passDate = passDate;
    }
    public String getRejectDate() {
        return rejectDate;
    }
    public void setRejectDate(String rejectDate) {
        this.rejectDate = rejectDate;
    }
    public String getRejectReason() {
        return rejectReason;
    }
    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

}
