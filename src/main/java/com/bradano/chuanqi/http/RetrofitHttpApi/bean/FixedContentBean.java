/*
 * Holds a status code, a message and a nested data object carrying one content string, each behind
 * a plain getter and setter with no logic.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/public/fixedContent. */
public class FixedContentBean {

    /** Success is 1 on this backend. */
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
     * Nested payload; getData returns null when it was never set, so test it before calling
     * getContent.
     */
    public static class DataBean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
