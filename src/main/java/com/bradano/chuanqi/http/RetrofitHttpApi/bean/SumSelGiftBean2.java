/*
 * Describes gift lines in two shapes. GoodsListBean has an id and a number, and it is the type
 * that goods_list holds. GoodsListBean2 adds a name and an inventory unit, but no field here
 * refers to it. Both shapes keep quantities as strings.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Gift lines sent as JSON in erp_gift_list. */
public class SumSelGiftBean2 {

    private List<GoodsListBean> goods_list;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public static class GoodsListBean {

        private String goods_id;
        /**
         * The quantity field is named number, not goods_number as in the other gift bean.
         */
        private String number;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    public static class GoodsListBean2 {

        private String goods_id;
        private String goods_name;
        private String number;
        /**
         * The unit text is stored as given; no conversion against number happens here.
         */
        private String inventory_unit;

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

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getInventory_unit() {
            return inventory_unit;
        }

        public void setInventory_unit(String inventory_unit) {
            this.inventory_unit = inventory_unit;
        }
    }
}
