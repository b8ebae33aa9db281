/*
 * Carries a pay-confirm reply as a status code, a message and a DataBean with an order id, a goods
 * count, three money strings and a goods_list of name-and-image entries. Values are stored and
 * returned without conversion or checks. The nested GoodsListBean shares its simple name with a
 * different class in GetkuaidiPayConfirmBean, so references should go through this outer class.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of VCommonApi.GetkuaidiPayConfirmNew, called by PayOrderNewActivity but not declared there. */
public class GetkuaidiPayConfirmNewBean {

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

        private String order_id;
        /**
         * A String count kept apart from goods_list, so it need not equal goods_list.size().
         */
        private String count_goods_number;
        /**
         * order_price, shipping_fee and order_amount are three separate strings; nothing here
         * checks that the amount equals price plus fee, and any such sum needs parsing first.
         */
        private String order_price;
        private String shipping_fee;
        private String order_amount;
        /**
         * Stored as given and returned without copying, and null when absent, so calling size() or
         * looping over it needs a null check.
         */
        private List<GoodsListBean> goods_list;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getCount_goods_number() {
            return count_goods_number;
        }

        public void setCount_goods_number(String count_goods_number) {
            this.count_goods_number = count_goods_number;
        }

        public String getOrder_price() {
            return order_price;
        }

        public void setOrder_price(String order_price) {
            this.order_price = order_price;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public void setShipping_fee(String shipping_fee) {
            this.shipping_fee = shipping_fee;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * Has only a name and an image; per-row quantities and prices do not appear here.
         */
        public static class GoodsListBean {

            private String goods_name;
            private String goods_img;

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
        }
    }
}
