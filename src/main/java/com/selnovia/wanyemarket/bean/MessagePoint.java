package com.selnovia.wanyemarket.bean;

import java.io.Serializable;

/**
 * Ids of the newest messages of the two message kinds, for the unread dots.
 */
public class MessagePoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mes1_id = "";
    private String msg2_id = "";

    public String getMes1_id() {
        return mes1_id;
    }

    public void setMes1_id(String mes1_id) {
        this.mes1_id = mes1_id;
    }

    public String getMsg2_id() {
        return msg2_id;
    }

    public void setMsg2_id(String msg2_id) {
        this.msg2_id = msg2_id;
    }
}
