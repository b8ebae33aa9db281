/*
 * Holds a list of gift goods under a code and message. Each gift also carries a local selected
 * flag that its setter can toggle. Every goods value is a String, and only the flag is a boolean,
 * which starts false.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class ReturnNumberChooseNewBean {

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

        /**
         * Null when absent; an empty array gives an empty list.
         */
        private List<GiftListBean> gift_list;

        public List<GiftListBean> getGift_list() {
            return gift_list;
        }

        public void setGift_list(List<GiftListBean> gift_list) {
            this.gift_list = gift_list;
        }

        public static class GiftListBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            /**
             * A String; totals across gifts need Integer.parseInt per entry, which throws
             * NumberFormatException on null or empty values.
             */
            private String goods_number;
            private String goods_format;
            private String inventory_unit;
            /**
             * Starts false for every entry; a mapper only changes it if the source has a selected
             * key, so otherwise it reflects only calls to setSelected.
             */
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

            /**
             * Returns the flag as last set; there is no isSelected form of this accessor.
             */
            public boolean getSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
