package com.evdatix.staff.bean;

/**
 * An EventBus message: code names the event (e.g. "paySuccess").
 */
public class MessageEvent {
    private final String code;
    private final String message;

    public MessageEvent(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
