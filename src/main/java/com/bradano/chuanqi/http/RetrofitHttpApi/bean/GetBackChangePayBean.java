/*
 * Holds a status code, a message and a data object describing one goods item with its counts, all
 * as private fields behind plain getters and setters. Nothing is validated or converted, so every
 * value comes back exactly as it was stored.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/return_goods/changePay, shopping/return_goods/changePay. */
public class GetBackChangePayBean {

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
     * Nested payload; data is null until set, so check getData before reading any of these fields.
     */
    public static class DataBean {

        private String back_id;
        /**
         * Both ids are kept as strings, so compare them with equals rather than ==.
         */
        private String goods_id;
        private String goods_name;
        private String goods_img;
        /**
         * The return count and cloud storage total are strings, not numbers, so a caller doing
         * arithmetic on them must parse them and handle text that is not numeric.
         */
        private String return_number;
        private String total_cloud_storage;

        public String getBack_id() {
            return back_id;
        }

        public void setBack_id(String back_id) {
            this.back_id = back_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getReturn_number() {
            return return_number;
        }

        public void setReturn_number(String return_number) {
            this.return_number = return_number;
        }

        public String getTotal_cloud_storage() {
            return total_cloud_storage;
        }

        public void setTotal_cloud_storage(String total_cloud_storage) {
            this.total_cloud_storage = total_cloud_storage;
        }
    }
}
