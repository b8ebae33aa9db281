package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Plain response envelope: code, msg, and message (some endpoints put the text there). */
public class BaseBean {

    private int code;
    private String msg;
    private String message;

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
}
