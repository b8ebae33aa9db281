/*
 * Holds only a status code and a message, with no field for a payload, so callers can read the
 * call's outcome and nothing more.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/barcode/getBarcodeInfo. */
public class GetBarcodeInfoBean {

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
