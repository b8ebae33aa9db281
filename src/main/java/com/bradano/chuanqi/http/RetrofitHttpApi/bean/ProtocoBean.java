/*
 * Holds a code, a message and a data object whose only content is one text string.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class ProtocoBean {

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

        /**
         * Null when the data object lacks this key; the text is stored as received, with no
         * trimming or decoding.
         */
        private String post_content;

        public String getPost_content() {
            return post_content;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
        }
    }
}
