package com.selnovia.wanyemarket.bean;

/**
 * An EventBus event; a {@link ResultWrapper} carrying only a code. Not Serializable: events are
 * posted, never stored, and ResultWrapper has no no-argument constructor to deserialize with.
 */
public class Event extends ResultWrapper<Object> {

    public Event(int code) {
        super(code);
    }
}
