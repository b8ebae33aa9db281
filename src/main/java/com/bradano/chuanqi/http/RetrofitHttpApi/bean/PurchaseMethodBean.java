/*
 * Holds a total and a list of goods, and for each goods entry a list of choose-way rows with an
 * id, a name, a count and an address id. The rows can be changed through their setters, so the
 * same objects can keep both what was received and later edits. There is no validation. Every
 * value except code is a String, or a list that stays null when its key is missing.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class PurchaseMethodBean {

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
         * A String, not a number, and not derived from goods_list, so nothing keeps it equal to
         * the list's size or to the sum of goods_number.
         */
        private String total_number;
        /**
         * Null when absent; an empty array yields an empty list.
         */
        private List<GoodsListBean> goods_list;

        public String getTotal_number() {
            return total_number;
        }

        public void setTotal_number(String total_number) {
            this.total_number = total_number;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public static class GoodsListBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            /**
             * Kept as a String; summing it across entries needs Integer.parseInt per entry, which
             * throws NumberFormatException on null or empty values.
             */
            private String goods_number;
            private String goods_format;
            private String inventory_unit;
            /**
             * Stored as a String; any test on it is a string comparison with equals.
             */
            private String cloud_storage_free;
            /**
             * Each goods entry holds its own list reference, so editing one entry's rows leaves
             * the others unchanged unless the same list object was set on both.
             */
            private List<ChooseWayListBean> choose_way_list;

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

            public String getCloud_storage_free() {
                return cloud_storage_free;
            }

            public void setCloud_storage_free(String cloud_storage_free) {
                this.cloud_storage_free = cloud_storage_free;
            }

            public List<ChooseWayListBean> getChoose_way_list() {
                return choose_way_list;
            }

            public void setChoose_way_list(List<ChooseWayListBean> choose_way_list) {
                this.choose_way_list = choose_way_list;
            }

            /** Count and address picked on the screen for this way. */
            public static class ChooseWayListBean {

                private String choose_way_id;
                private String choose_way_name;
                /**
                 * Held as a String; code that adds to or subtracts from it must parse it and write
                 * the result back through setMun, since nothing here keeps it numeric.
                 */
                private String mun;
                /**
                 * Stored as a String id; stays null when the source has no such key and
                 * setAddressid is never called.
                 */
                private String addressid;

                public String getChoose_way_id() {
                    return choose_way_id;
                }

                public void setChoose_way_id(String choose_way_id) {
                    this.choose_way_id = choose_way_id;
                }

                public String getChoose_way_name() {
                    return choose_way_name;
                }

                public void setChoose_way_name(String choose_way_name) {
                    this.choose_way_name = choose_way_name;
                }

                public String getMun() {
                    return mun;
                }

                public void setMun(String mun) {
                    this.mun = mun;
                }

                public String getAddressid() {
                    return addressid;
                }

                public void setAddressid(String addressid) {
                    this.addressid = addressid;
                }
            }
        }
    }
}
