/*
 * Keeps a status code, a message and one DataBean grouping a way id, a type id, one order_info
 * object and two goods lists. Both lists use the same GoodsListBean type, so an entry from
 * goods_list can go into order_way_goods without conversion. The class itself never moves, merges
 * or compares entries between the lists. Values are stored and returned as given, and unset
 * objects and lists stay null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class LoginScanSellBean {

    private int code;
    private String msg;
    /**
     * Null until set, so getData() must be checked before any nested field is read.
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
         * choose_way_id and type_id are Strings, and no allowed set of values is enforced here.
         */
        private String choose_way_id;
        private String type_id;
        private OrderInfoBean order_info;
        /**
         * These are two separate list fields of one element type. Because setters keep references,
         * both lists may hold the same GoodsListBean object at once, and a change made through one
         * list is then seen through the other.
         */
        private List<GoodsListBean> goods_list;
        private List<GoodsListBean> order_way_goods;

        public String getChoose_way_id() {
            return choose_way_id;
        }

        public void setChoose_way_id(String choose_way_id) {
            this.choose_way_id = choose_way_id;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoBean order_info) {
            this.order_info = order_info;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public List<GoodsListBean> getOrder_way_goods() {
            return order_way_goods;
        }

        public void setOrder_way_goods(List<GoodsListBean> order_way_goods) {
            this.order_way_goods = order_way_goods;
        }

        /**
         * Wrapping be_from in its own object means order_info itself can be null whether or not
         * be_from would have a value.
         */
        public static class OrderInfoBean {

            private String be_from;

            public String getBe_from() {
                return be_from;
            }

            public void setBe_from(String be_from) {
                this.be_from = be_from;
            }
        }

        /**
         * Every field is a String, including stock counts and ids, so nothing is compared
         * numerically here. Comparing surplus_number "2" with real_stock "10" must parse first,
         * because as text "10" sorts before "2".
         */
        public static class GoodsListBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            private String goods_format;
            private String inventory_unit;
            /**
             * is_gift, virtual_update and ten_is_package are text, not booleans, so they hold
             * whatever string was set and default to null, not false.
             */
            private String is_gift;
            /**
             * A free String, with nothing here checking it for uniqueness across entries.
             */
            private String no_only_code;
            private String order_id;
            /**
             * ow_id, owg_id and order_id sit on each entry independently. Nothing here ties an
             * entry to order_info or to choose_way_id.
             */
            private String ow_id;
            private String owg_id;
            private String surplus_number;
            private String real_stock;
            /**
             * real_stock and virtual_stock are distinct fields. Neither is computed from the other
             * or from surplus_number.
             */
            private String virtual_stock;
            private String virtual_update;
            /**
             * Plain text, with no allowed values enforced.
             */
            private String sales_type;
            private String ten_is_package;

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

            public String getGoods_format() {
                return goods_format;
            }

            public void setGoods_format(String goods_format) {
                this.goods_format = goods_format;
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

            public String getNo_only_code() {
                return no_only_code;
            }

            public void setNo_only_code(String no_only_code) {
                this.no_only_code = no_only_code;
            }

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

            public String getOwg_id() {
                return owg_id;
            }

            public void setOwg_id(String owg_id) {
                this.owg_id = owg_id;
            }

            public String getSurplus_number() {
                return surplus_number;
            }

            public void setSurplus_number(String surplus_number) {
                this.surplus_number = surplus_number;
            }

            public String getReal_stock() {
                return real_stock;
            }

            public void setReal_stock(String real_stock) {
                this.real_stock = real_stock;
            }

            public String getVirtual_stock() {
                return virtual_stock;
            }

            public void setVirtual_stock(String virtual_stock) {
                this.virtual_stock = virtual_stock;
            }

            public String getVirtual_update() {
                return virtual_update;
            }

            public void setVirtual_update(String virtual_update) {
                this.virtual_update = virtual_update;
            }

            public String getSales_type() {
                return sales_type;
            }

            public void setSales_type(String sales_type) {
                this.sales_type = sales_type;
            }

            public String getTen_is_package() {
                return ten_is_package;
            }

            public void setTen_is_package(String ten_is_package) {
                this.ten_is_package = ten_is_package;
            }
        }
    }
}
