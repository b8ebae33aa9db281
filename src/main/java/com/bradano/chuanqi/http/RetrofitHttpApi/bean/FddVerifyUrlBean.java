/*
 * Holds a status code, a message and a nested data object carrying one URL string, each kept in a
 * private field with a plain getter and setter.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api202303/User/agentSubmit, api202303/User/fddVerifyUrl. */
public class FddVerifyUrlBean {

    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested payload; data stays null until set, so check getData before reading getFdd_url.
     */
    public static class DataBean {

        private String fdd_url;

        public String getFdd_url() {
            return fdd_url;
        }

        public void setFdd_url(String fdd_url) {
            this.fdd_url = fdd_url;
        }
    }
}
