/*
 * Builds a nested request payload: a list of goods, each with an id, an integer quantity, and a
 * list of chosen purchase ways that carry their own count and address id. Callers fill it through
 * setters. Nothing here checks that the per-way counts add up to the goods quantity.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Purchase ways chosen per goods, sent as JSON in sel_goods. */
public class SumSelBean {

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
         * An int here, unlike the string quantities in the gift beans, so an unset value reads 0
         * and never null.
         */
        private int goods_number;
        private List<ChooseWayListBean> choose_way_list;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public int getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }

        public List<ChooseWayListBean> getChoose_way_list() {
            return choose_way_list;
        }

        public void setChoose_way_list(List<ChooseWayListBean> choose_way_list) {
            this.choose_way_list = choose_way_list;
        }

        public static class ChooseWayListBean {

            private String choose_way_id;
            /**
             * The count for each purchase way is a string. For a goods_number of 3 split as "1"
             * and "2", the sum holds only if the caller keeps it so.
             */
            private String count;
            private String address_id;

            public String getChoose_way_id() {
                return choose_way_id;
            }

            public void setChoose_way_id(String choose_way_id) {
                this.choose_way_id = choose_way_id;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }
        }
    }
}
