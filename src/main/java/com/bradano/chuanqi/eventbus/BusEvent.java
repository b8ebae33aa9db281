package com.bradano.chuanqi.eventbus;

/**
 * The event posted on the default EventBus: subscribers switch on tag or mTarget and read the
 * payload from mMsg (cast to what the poster put there). num and position carry an index,
 * is_gift the gift flag of a scanned code.
 */
public class BusEvent {

    /**
     * Only tag and mMsg can be set through a constructor. The other fields need setters and
     * otherwise stay null or 0.
     */
    private String tag;
    private String mTarget;
    private Object mMsg;
    private String is_gift;
    /**
     * num and position default to 0, which is also a valid index, so 0 cannot mean unset.
     */
    private int num;
    private int position;

    public BusEvent() {
    }

    public BusEvent(String tag) {
        this.tag = tag;
    }

    /**
     * The poster decides mMsg's type, and a subscriber casting it to another type gets a
     * ClassCastException.
     */
    public BusEvent(String tag, Object mMsg) {
        this.tag = tag;
        this.mMsg = mMsg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Null unless the poster set it: Kotlin callers read it as a nullable String (their mTarget.toString() gives "null"). */
    public @androidx.annotation.Nullable String getMTarget() {
        return mTarget;
    }

    public void setMTarget(String mTarget) {
        this.mTarget = mTarget;
    }

    public Object getMMsg() {
        return mMsg;
    }

    public void setMMsg(Object mMsg) {
        this.mMsg = mMsg;
    }

    /**
     * Named like a Kotlin "is" property, so Kotlin callers read it as event.is_gift or is_gift().
     */
    public String is_gift() {
        return is_gift;
    }

    public void set_gift(String is_gift) {
        this.is_gift = is_gift;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
