/*
 * Carries just the int code and msg string of the deliver choice call, with no data field; code
 * reads 0 when never set.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of shopping/Order/chooseDeliver. */
public class ChooseDeliverNewBean {

    private int code;
    private String msg;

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
}
