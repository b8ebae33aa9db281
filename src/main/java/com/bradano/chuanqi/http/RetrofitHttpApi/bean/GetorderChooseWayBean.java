/*
 * Holds the reply for choosing a delivery way on an order, as an envelope with an int code, a
 * message and one DataBean payload. The payload describes the order's main goods line and carries
 * three nested pieces: an OrderInfoBean with the order and type ids, a list of RefundTypeBean
 * options and a list of GoodsListBean rows. Every method here is a plain getter or setter, so no
 * call order is needed. Any field that is never set keeps its Java default, which is 0 for the int
 * code and null for everything else.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/User/orderChooseWay, shopping/Order/orderChooseWay. */
public class GetorderChooseWayBean {

    /**
     * An int that is never set reads as 0, so an unset code cannot be told apart from a real 0.
     */
    private int code;
    private String msg;
    /**
     * This stays null until it is set, and every nested value is reached through getData(), so
     * check it for null before chaining calls.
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
         * This order_id and the one in OrderInfoBean are separate fields; setting one leaves the
         * other as it was.
         */
        private String order_id;
        private String ow_id;
        private String goods_name;
        private String goods_img;
        /**
         * The quantity is kept as text, so arithmetic needs parsing: Integer.parseInt("3") gives
         * 3, but an empty or non-numeric value throws NumberFormatException.
         */
        private String goods_number;
        private String inventory_unit;
        private String country;
        private String province_name;
        /**
         * This flag and ten_is_package are Strings, so test them with equals; == compares
         * references, not content.
         */
        private String is_system_contract;
        private String ten_is_package;
        private OrderInfoBean order_info;
        /**
         * Here refund_type is a list of objects, while GetreturnGoodsInfoBean.DataBean.refund_type
         * is a single String, so the same name has different shapes in the two beans.
         */
        private List<RefundTypeBean> refund_type;
        /**
         * The elements are this DataBean's own GoodsListBean, which is a different class from the
         * GoodsListBean nested under GetpurcheckoutBean, so an import must name the enclosing
         * path.
         */
        private List<GoodsListBean> order_way_goods;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOw_id() {
            return ow_id;
        }

        public void setOw_id(String ow_id) {
            this.ow_id = ow_id;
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

        public String getTen_is_package() {
            return ten_is_package;
        }

        public void setTen_is_package(String ten_is_package) {
            this.ten_is_package = ten_is_package;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoBean order_info) {
            this.order_info = order_info;
        }

        public List<RefundTypeBean> getRefund_type() {
            return refund_type;
        }

        public void setRefund_type(List<RefundTypeBean> refund_type) {
            this.refund_type = refund_type;
        }

        /**
         * This returns the stored list itself rather than a copy, so adding or removing through it
         * changes this bean; it is null if never set.
         */
        public List<GoodsListBean> getOrder_way_goods() {
            return order_way_goods;
        }

        public void setOrder_way_goods(List<GoodsListBean> order_way_goods) {
            this.order_way_goods = order_way_goods;
        }

        /**
         * Carries only the two ids; the goods details sit in the enclosing DataBean.
         */
        public static class OrderInfoBean {

            private String order_id;
            private String type_id;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }
        }

        /**
         * One refund option, pairing an id with the name shown for it.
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

        public static class GoodsListBean {

            private String goods_name;
            private String goods_img;
            private String goods_number;
            private String inventory_unit;
            /**
             * Gift status is kept as a String, so compare it with equals.
             */
            private String is_gift;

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

            public String getIs_gift() {
                return is_gift;
            }

            public void setIs_gift(String is_gift) {
                this.is_gift = is_gift;
            }
        }
    }
}
