/*
 * Holds a paged reply of an int code, a text message and a DataBean with a list of OrderListBean
 * records and a PagerBean page count. OrderListBean is declared directly in the outer class,
 * beside DataBean rather than inside it, so its name is sellManageBean2Erp.OrderListBean. Each
 * record holds identifiers, a mobile value, an int is_checked and a list of OrderWayGoodsBean
 * items with a name, a number and a unit as text. All classes only store and return values,
 * keeping list references as given.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class sellManageBean2Erp {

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
         * list is null until setList runs and is kept by reference, so a caller that changes an
         * entry's is_checked through getList changes the same object this DataBean holds.
         */
        private List<OrderListBean> list;
        private PagerBean pager;

        public List<OrderListBean> getList() {
            return list;
        }

        public void setList(List<OrderListBean> list) {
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
             * page_count is text; it must be parsed before it can be compared with a page index.
             */
            private String page_count;

            public String getPage_count() {
                return page_count;
            }

            public void setPage_count(String page_count) {
                this.page_count = page_count;
            }
        }
    }

    /** 1 when picked on the screen. */
    public static class OrderListBean {

        private String order_id;
        private String ow_id;
        private String order_sn;
        private String mobile;
        /**
         * is_checked reads 0 until set, and the setter accepts any int, not only 0 and 1.
         */
        private int is_checked;
        /**
         * order_way_goods may be null; each item keeps its goods_number as a String, so a total
         * over the list needs each value parsed.
         */
        private List<OrderWayGoodsBean> order_way_goods;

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

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getIs_checked() {
            return is_checked;
        }

        public void setIs_checked(int is_checked) {
            this.is_checked = is_checked;
        }

        public List<OrderWayGoodsBean> getOrder_way_goods() {
            return order_way_goods;
        }

        public void setOrder_way_goods(List<OrderWayGoodsBean> order_way_goods) {
            this.order_way_goods = order_way_goods;
        }

        public static class OrderWayGoodsBean {

            private String goods_name;
            private String goods_number;
            /**
             * inventory_unit is stored as given and is not tied to goods_number by anything in
             * this class.
             */
            private String inventory_unit;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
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
    }
}
