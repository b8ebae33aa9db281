/*
 * Holds one page of goods as plain objects: an outer code and message, a data object with the item
 * list and a pager, and one ListBean per item. There is no logic here. Each getter returns its
 * field as stored and each setter replaces it, so values arrive either through the setters or
 * through a mapper that binds by field name, such as Gson. Renaming a field, underscores included,
 * breaks that binding and leaves the field at its default.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class OwnRtailGoodsListBean {

    /**
     * An int, so a payload without this key leaves it 0, which looks the same as an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null when the key is missing, so check it before reading the list or the pager.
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
         * A missing key gives null and an empty array gives an empty list, so callers must handle
         * both before indexing.
         */
        private List<ListBean> list;
        private PagerBean pager;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public PagerBean getPager() {
            return pager;
        }

        public void setPager(PagerBean pager) {
            this.pager = pager;
        }

        public static class PagerBean {

            /**
             * Kept as a String; converting it with Integer.parseInt throws NumberFormatException
             * on null, an empty string or a value such as "3.0".
             */
            private String page_count;

            public String getPage_count() {
                return page_count;
            }

            public void setPage_count(String page_count) {
                this.page_count = page_count;
            }
        }

        public static class ListBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            private String goods_format;
            private String inventory_unit;
            private String sales_type;
            /**
             * Every item value is a String, the stock values included, so any arithmetic on
             * real_stock or virtual_stock needs parsing and a null guard first.
             */
            private String real_stock;
            private String virtual_stock;
            private String virtual_update;
            private String no_only_code;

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

            public String getSales_type() {
                return sales_type;
            }

            public void setSales_type(String sales_type) {
                this.sales_type = sales_type;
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

            public String getNo_only_code() {
                return no_only_code;
            }

            public void setNo_only_code(String no_only_code) {
                this.no_only_code = no_only_code;
            }
        }
    }
}
