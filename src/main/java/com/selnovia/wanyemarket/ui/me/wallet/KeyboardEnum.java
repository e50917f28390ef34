package com.selnovia.wanyemarket.ui.me.wallet;

/**
 * Keys of the six-digit pay-password pad: a digit key adds its value, {@link #del} removes the last
 * digit. ("sex" is the six key.)
 */
public enum KeyboardEnum {
    zero(ActionEnum.add, "0"), one(ActionEnum.add, "1"), two(ActionEnum.add, "2"), three(ActionEnum.add, "3"),
    four(ActionEnum.add, "4"), five(ActionEnum.add, "5"), sex(ActionEnum.add, "6"), seven(ActionEnum.add, "7"),
    eight(ActionEnum.add, "8"), nine(ActionEnum.add, "9"), del(ActionEnum.delete, "");

    /** What a key does to the entered digits. */
    public enum ActionEnum {
        add, delete
    }

    private final ActionEnum type;
    private final String value;

    KeyboardEnum(ActionEnum type, String value) {
        this.type = type;
        this.value = value;
    }

    public ActionEnum getType() {
        return type;
    }

    /** The digit of the key, "" for {@link #del}. */
    public String getValue() {
        return value;
    }
}
