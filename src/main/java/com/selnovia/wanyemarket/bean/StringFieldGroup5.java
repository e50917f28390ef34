package com.selnovia.wanyemarket.bean;

/**
 * Five independent string slots, each "" until set. Not an _AbstractObject and not Serializable,
 * unlike the beans above.
 */
public class StringFieldGroup5 {
    String slot1="";
    String slot2="";
    String slot3="";
    String slot4="";
    String slot5="";
    public String getSlot1() {
        return slot1;
    }
    public void setSlot1(String slot1) {
        this.slot1 = slot1;
    }
    public String getSlot2() {
        return slot2;
    }
    public void setSlot2(String slot2) {
        this.slot2 = slot2;
    }
    public String getSlot3() {
        return slot3;
    }
    public void setSlot3(String slot3) {
        this.slot3 = slot3;
    }
    public String getSlot4() {
        return slot4;
    }
    public void setSlot4(String slot4) {
        this.slot4 = slot4;
    }
    public String getSlot5() {
        return slot5;
    }
    public void setSlot5(String slot5) {
        this.slot5 = slot5;
    }

}
