/*
 * An article answer shared by several endpoints: code and msg, then a DataBean with id, post_title
 * and two content fields, each with a getter and setter.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of /api/article/defaultArticle, api/contribution/getProtocol, /user/close_user/agreement, /user/close_user/instruction. */
public class ArticleDDetailsBean {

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
         * id is an int, so it reads 0 rather than null when never set; the String fields read
         * null.
         */
        private int id;
        private String post_title;
        /**
         * post_content and post_content_en are separate fields with separate setters, so filling
         * one leaves the other as it was; a caller that prefers one needs its own fallback when
         * that one is null or empty.
         */
        private String post_content;
        private String post_content_en;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getPost_content() {
            return post_content;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
        }

        public String getPost_content_en() {
            return post_content_en;
        }

        public void setPost_content_en(String post_content_en) {
            this.post_content_en = post_content_en;
        }
    }
}
