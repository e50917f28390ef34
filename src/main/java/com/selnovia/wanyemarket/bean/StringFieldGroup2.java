package com.selnovia.wanyemarket.bean;

/**
 * Two string slots, both "" until set; setters accept null.
 */
public class StringFieldGroup2{
    String slot1="";
    String slot2="";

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
}
