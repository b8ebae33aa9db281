package com.bradano.chuanqi.entity;

import com.bradano.chuanqi.eventbus.BusEvent;

/**
 * A second event type on the default EventBus: subscribers switch on message and read obj.
 * Built from a BusEvent, it carries that event's tag as message and its mMsg as obj.
 */
public class MessageEvent {

    private String message;
    private Object obj;
    /**
     * No constructor fills obj2 or obj3; only their setters do.
     */
    private Object obj2;
    private Object obj3;

    public MessageEvent() {
    }

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, Object obj) {
        this.message = message;
        this.obj = obj;
    }

    /**
     * Copies only the tag and payload. The BusEvent's mTarget, is_gift, num and position are
     * dropped, and obj2 and obj3 stay null.
     */
    public MessageEvent(BusEvent busEvent) {
        this(busEvent.getTag(), busEvent.getMMsg());
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Object getObj2() {
        return obj2;
    }

    public void setObj2(Object obj2) {
        this.obj2 = obj2;
    }

    public Object getObj3() {
        return obj3;
    }

    public void setObj3(Object obj3) {
        this.obj3 = obj3;
    }
}
