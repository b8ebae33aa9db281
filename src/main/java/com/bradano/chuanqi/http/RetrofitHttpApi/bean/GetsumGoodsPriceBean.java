/*
 * Keeps a status code, a message and one DataBean holding total figures, an order_total discount
 * object and a list of goods lines. It only stores what it is given: no total, discount or line
 * price is computed from the goods list, so totals and lines can disagree without this class
 * noticing. Unset objects and lists stay null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class GetsumGoodsPriceBean {

    private int code;
    private String msg;
    /**
     * Null until set, so check getData() before any nested getter.
     */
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
         * The total and fee figures are Strings kept apart from the goods list rather than summed
         * from it. Changing a line's goods_number therefore leaves format_total_price unchanged.
         */
        private String format_cloud_storage_free;
        private String format_total_price;
        private OrderTotalBean order_total;
        private List<GoodsListBean> goods_list;

        public String getFormat_cloud_storage_free() {
            return format_cloud_storage_free;
        }

        public void setFormat_cloud_storage_free(String format_cloud_storage_free) {
            this.format_cloud_storage_free = format_cloud_storage_free;
        }

        public String getFormat_total_price() {
            return format_total_price;
        }

        public void setFormat_total_price(String format_total_price) {
            this.format_total_price = format_total_price;
        }

        public OrderTotalBean getOrder_total() {
            return order_total;
        }

        public void setOrder_total(OrderTotalBean order_total) {
            this.order_total = order_total;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        /**
         * discount and format_discount are separate fields that are never converted into each
         * other, so updating one does not refresh the other.
         */
        public static class OrderTotalBean {

            private String discount;
            private String format_discount;

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getFormat_discount() {
                return format_discount;
            }

            public void setFormat_discount(String format_discount) {
                this.format_discount = format_discount;
            }
        }

        public static class GoodsListBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            /**
             * This is the only int here, so an unset quantity reads as 0 rather than null. A line
             * with goods_number 0 cannot be told apart from one whose count was never filled.
             */
            private int goods_number;
            private String inventory_unit;
            /**
             * The price stays text. For example, 2 units at "9.90" must be parsed and multiplied
             * by the caller to get 19.8, because nothing here does it.
             */
            private String price_format;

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

            public int getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(int goods_number) {
                this.goods_number = goods_number;
            }

            public String getInventory_unit() {
                return inventory_unit;
            }

            public void setInventory_unit(String inventory_unit) {
                this.inventory_unit = inventory_unit;
            }

            public String getPrice_format() {
                return price_format;
            }

            public void setPrice_format(String price_format) {
                this.price_format = price_format;
            }
        }
    }
}
