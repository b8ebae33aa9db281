/*
 * Carries only the code and msg of the batch call, with no data part; implementing Serializable
 * lets Java serialization write the object, and both of its fields are serializable.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.io.Serializable;

/** Response of shopping/order_retail_erp/batchGetOrderWayErpFree. */
public class BatchOrderWayErpFreeBean implements Serializable {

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
