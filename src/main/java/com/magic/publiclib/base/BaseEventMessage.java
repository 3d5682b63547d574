package com.magic.publiclib.base;

/**
 * An event posted on RxBus: what happened and the data that goes with it.
 */
public class BaseEventMessage<T> {
    /** The login token is no longer valid; the data is the user id. */
    public static final int EVENT_LOGOUT = 1;

    private final int event;
    private final T data;

    public BaseEventMessage(int event, T data) {
        this.event = event;
        this.data = data;
    }

    public int getEvent() {
        return event;
    }

    public T getData() {
        return data;
    }
}
