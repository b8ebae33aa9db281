/*
 * Holds one response envelope: an int code, a message and one nested DataBean whose six fields are
 * all strings. Nothing here checks or converts values. A reader looks at code and msg first and
 * reads data after that. data stays null when no block was set, as any unset object field does.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class submitPickUpGoodsBean {

    /**
     * An int that was never set reads as 0, so a reply missing this key cannot be told apart from
     * one that sends 0.
     */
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
     * Every value here is text, the ids and the is_ and jump_ fields included. A test of a flag is
     * a string comparison, and any field the reply lacks is null rather than empty or false.
     */
    public static class DataBean {

        private String id;
        private String order_id;
        private String order_type;
        private String jump_status;
        private String is_sign_contact;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getJump_status() {
            return jump_status;
        }

        public void setJump_status(String jump_status) {
            this.jump_status = jump_status;
        }

        public String getIs_sign_contact() {
            return is_sign_contact;
        }

        public void setIs_sign_contact(String is_sign_contact) {
            this.is_sign_contact = is_sign_contact;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
