/*
 * Holds a reply with an int code, a text message and a data value typed only as Object, so whoever
 * reads getData must check its runtime type and cast it.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Passed on to the caller as JSON, not read here. */
public class resetBarcodeBean {

    private int code;
    private String msg;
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

    /**
     * Returns whatever was last passed to setData, or null if nothing was.
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
