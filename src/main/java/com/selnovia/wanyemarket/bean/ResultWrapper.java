/*
 * Holds an int code with an optional payload of any type; the one-argument constructor leaves data
 * null, and neither value can change after construction.
 */
package com.selnovia.wanyemarket.bean;

public class ResultWrapper<T> {
    public static final int CODE_FIRST = 10001;
    public static final int CODE_SECOND = 10002;
    public static final int CODE_THIRD = 10003;

    private int code = -1;
    private T data;

    public ResultWrapper(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public ResultWrapper(int code) {
        this(code,null);
    }

    public int getCode() {
        return code;
    }

    public T getData(){
        return data;
    }
}
