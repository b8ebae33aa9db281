/*
 * Holds a reply with a status code, a message, and a data object of two text fields, shipping_free
 * and format_shipping_free.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class getWayFreeBean {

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
         * Both are strings set independently, and nothing here derives format_shipping_free from
         * shipping_free, so either may be null while the other holds a value; any arithmetic needs
         * a parse first.
         */
        private String shipping_free;
        private String format_shipping_free;

        public String getShipping_free() {
            return shipping_free;
        }

        public void setShipping_free(String shipping_free) {
            this.shipping_free = shipping_free;
        }

        public String getFormat_shipping_free() {
            return format_shipping_free;
        }

        public void setFormat_shipping_free(String format_shipping_free) {
            this.format_shipping_free = format_shipping_free;
        }
    }
}
