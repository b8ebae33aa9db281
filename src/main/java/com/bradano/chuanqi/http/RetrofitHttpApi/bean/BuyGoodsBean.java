/*
 * Models the goods reply: code and msg plus one DataBean describing a goods item, with its name,
 * image, count, prices, unit, type flags, format and two stock values. Every value from the reply
 * is kept as a raw string with no parsing, and DataBean adds a boolean selection flag that
 * setSelected writes and both getSelected and isSelected read. Only DataBean implements
 * Serializable and the outer BuyGoodsBean does not, so a DataBean can go through Java
 * serialization on its own, but writing the whole reply throws NotSerializableException.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.io.Serializable;

/** Response of api/User/buyGoods. */
public class BuyGoodsBean {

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
     * Serializable, so a single item can be written on its own; every field is a String or a
     * boolean, and both types are serializable.
     */
    public static class DataBean implements Serializable {

        private String goods_id;
        private String goods_name;
        private String goods_img;
        /**
         * Kept as a String; arithmetic needs parsing first, e.g. Integer.parseInt("2") gives 2,
         * and null or a non-number throws NumberFormatException.
         */
        private String goods_number;
        /**
         * Raw price string, held apart from format_goods_price below; neither is derived from the
         * other here.
         */
        private String goods_price;
        private String format_goods_price;
        private String inventory_unit;
        private String sales_type;
        private String is_gift;
        private String type_id;
        private String goods_format;
        /**
         * real_stock and virtual_stock are two separate strings; nothing here combines or compares
         * them.
         */
        private String real_stock;
        private String virtual_stock;
        /** Local check mark, not sent by the server. */
        private boolean selected;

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

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getFormat_goods_price() {
            return format_goods_price;
        }

        public void setFormat_goods_price(String format_goods_price) {
            this.format_goods_price = format_goods_price;
        }

        public String getInventory_unit() {
            return inventory_unit;
        }

        public void setInventory_unit(String inventory_unit) {
            this.inventory_unit = inventory_unit;
        }

        public String getSales_type() {
            return sales_type;
        }

        public void setSales_type(String sales_type) {
            this.sales_type = sales_type;
        }

        public String getIs_gift() {
            return is_gift;
        }

        public void setIs_gift(String is_gift) {
            this.is_gift = is_gift;
        }

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getGoods_format() {
            return goods_format;
        }

        public void setGoods_format(String goods_format) {
            this.goods_format = goods_format;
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

        /**
         * Returns the same field as isSelected(), so the two getters always agree; a new object
         * reads false.
         */
        public boolean getSelected() {
            return selected;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * The only writer of selected, so the value set here is what both getters return.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
