package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Plain response envelope: code, msg, message (some endpoints put the text there) and an untyped data. */
public class BaseBean {

    private int code;
    private String msg;
    private String message;
    /** Read only as raw JSON by a few callers. */
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returned as the converter built it. This class does not fix its runtime type, so check the
     * type before casting.
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
