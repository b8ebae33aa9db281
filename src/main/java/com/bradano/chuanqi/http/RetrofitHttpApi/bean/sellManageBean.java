/*
 * Nests one record type, ListBean, two levels down inside classes that hold no fields of their
 * own, so only ListBean carries data. Each ListBean keeps ten String values named for status,
 * mobile, goods, user, order and quantity, and its getters and setters store and return them
 * unchanged. Because both nested classes are static, a ListBean is created as new
 * sellManageBean.DataBean.ListBean() without any enclosing instance.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class sellManageBean {

    /**
     * DataBean declares no fields or methods; it only serves as the enclosing scope for ListBean.
     */
    public static class DataBean {

        public static class ListBean {

            /**
             * Every field reads as null until its setter runs, so getters need a null check before
             * use.
             */
            private String status_name;
            private String mobile;
            private String goods_name;
            private String user_name;
            private String order_sn;
            private String goods_img;
            private String order_handle;
            /**
             * goods_number, send_number and surplus_number are Strings, so any arithmetic on them
             * needs the caller to parse them first, and text that is not a number is stored as
             * given.
             */
            private String goods_number;
            private String send_number;
            private String surplus_number;

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }

            public String getOrder_handle() {
                return order_handle;
            }

            public void setOrder_handle(String order_handle) {
                this.order_handle = order_handle;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getSend_number() {
                return send_number;
            }

            public void setSend_number(String send_number) {
                this.send_number = send_number;
            }

            public String getSurplus_number() {
                return surplus_number;
            }

            public void setSurplus_number(String surplus_number) {
                this.surplus_number = surplus_number;
            }
        }
    }
}
