/*
 * Holds a status code, a message and a data value typed as Object, with plain getters and setters.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/Gift/getOrderGift, shopping/Gift/getOrderGift. */
public class GetOrderGiftBean {

    private int code;
    private String msg;
    /** Read only for a null check. */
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
     * Returns whatever was stored, or null; this class fixes no runtime type for it.
     */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
