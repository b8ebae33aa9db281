/*
 * Holds a reply of an int code, a message and a DataBean with one verify_code string. The value is
 * text, so leading zeros survive and a comparison with user input is a string comparison. data is
 * null until it is set.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class validatePhoneBean {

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

    public static class DataBean {

        private String verify_code;

        public String getVerify_code() {
            return verify_code;
        }

        public void setVerify_code(String verify_code) {
            this.verify_code = verify_code;
        }
    }
}
