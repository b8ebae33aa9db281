/*
 * Holds a status code, a message and the data for a gift order: ow_id, a count, country and
 * province names, a contract flag, a list of goods and a list of refund types. Every scalar is a
 * string and each list is typed by a nested class, with no parsing, defaults or validation in any
 * getter or setter.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/Gift/orderChooseWay. */
public class GetGiftOrderChooseWayBean {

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

        private String ow_id;
        /**
         * The count is a string; a caller that compares it with a number must parse it and decide
         * what a null or non-numeric value means.
         */
        private String goods_number;
        private String country;
        private String province_name;
        /**
         * The contract flag is a string rather than a boolean, so callers test it by text
         * equality; null means it was never set.
         */
        private String is_system_contract;
        /**
         * Both lists are null until set and are stored by reference, so a caller holding the same
         * list sees later edits.
         */
        private List<OrderWayGoodsBean> order_way_goods;
        private List<RefundTypeBean> refund_type;

        public String getOw_id() {
            return ow_id;
        }

        public void setOw_id(String ow_id) {
            this.ow_id = ow_id;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getIs_system_contract() {
            return is_system_contract;
        }

        public void setIs_system_contract(String is_system_contract) {
            this.is_system_contract = is_system_contract;
        }

        public List<OrderWayGoodsBean> getOrder_way_goods() {
            return order_way_goods;
        }

        public void setOrder_way_goods(List<OrderWayGoodsBean> order_way_goods) {
            this.order_way_goods = order_way_goods;
        }

        public List<RefundTypeBean> getRefund_type() {
            return refund_type;
        }

        public void setRefund_type(List<RefundTypeBean> refund_type) {
            this.refund_type = refund_type;
        }

        /**
         * One goods row: name, image, count and unit are all strings that are returned unchanged.
         */
        public static class OrderWayGoodsBean {

            private String goods_name;
            private String goods_img;
            private String goods_number;
            /**
             * The unit is kept apart from the count, so showing a quantity means joining the two,
             * for example 3 and its unit.
             */
            private String inventory_unit;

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

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getInventory_unit() {
                return inventory_unit;
            }

            public void setInventory_unit(String inventory_unit) {
                this.inventory_unit = inventory_unit;
            }
        }

        /**
         * One refund option as an id and a name; match on the id with equals, since it is a
         * string.
         */
        public static class RefundTypeBean {

            private String type_id;
            private String type_name;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }
        }
    }
}
