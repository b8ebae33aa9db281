/*
 * Holds only a goods list, with no code or msg wrapper, and each entry pairs a goods id with a
 * quantity.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Request body of the goods picked for delivery; sent as JSON (sel_goods). */
public class DgoodsDataBean {

    private List<ListBean> goods_list;

    public List<ListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<ListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public static class ListBean {

        private String goods_id;
        /**
         * goods_number is a string, so whoever fills it converts the count to text first; nothing
         * here checks that it is a positive number.
         */
        private String goods_number;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }
    }
}
