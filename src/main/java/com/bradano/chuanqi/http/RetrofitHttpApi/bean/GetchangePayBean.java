/*
 * Carries a changePay reply as a status code, a message and a nested record of an order id, a
 * goods count and two price strings, each stored and returned as given with no conversion.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/User/changePay. */
public class GetchangePayBean {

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
     * Every value here is a String, so any arithmetic on the count or the prices needs parsing by
     * the caller, and that parsing throws on null or non-numeric text.
     */
    public static class DataBean {

        private String order_id;
        private String goods_count;
        private String daan_pay_price;
        /**
         * Kept apart from daan_pay_price; nothing in this class derives one from the other, so
         * both must be set separately.
         */
        private String format_daan_pay_price;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public String getDaan_pay_price() {
            return daan_pay_price;
        }

        public void setDaan_pay_price(String daan_pay_price) {
            this.daan_pay_price = daan_pay_price;
        }

        public String getFormat_daan_pay_price() {
            return format_daan_pay_price;
        }

        public void setFormat_daan_pay_price(String format_daan_pay_price) {
            this.format_daan_pay_price = format_daan_pay_price;
        }
    }
}
