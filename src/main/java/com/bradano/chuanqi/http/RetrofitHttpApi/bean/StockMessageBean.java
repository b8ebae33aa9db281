/*
 * Models a stock query response whose data is a list with one entry per goods, unlike the sibling
 * responses that wrap a single data object. Each entry keeps four stock figures as strings, plus a
 * nested goods object with a name and a third_expired_product field. No figure is computed from
 * the others here.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class StockMessageBean {

    private int code;
    private String msg;
    /**
     * A list rather than a single object, so callers iterate over it; it is null when absent.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String goods_id;
        /**
         * All stock figures are strings. A total of "10" with real "6" and virtual "4" only adds
         * up once callers parse them, and this class never checks that the total equals any sum.
         */
        private String real_stock;
        private String virtual_stock;
        private String frozen_virtual_stock;
        private String total_stock;
        /**
         * Null when the entry has no goods details, so getGoods().getGoods_name() needs a guard.
         */
        private GoodsBean goods;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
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

        public String getFrozen_virtual_stock() {
            return frozen_virtual_stock;
        }

        public void setFrozen_virtual_stock(String frozen_virtual_stock) {
            this.frozen_virtual_stock = frozen_virtual_stock;
        }

        public String getTotal_stock() {
            return total_stock;
        }

        public void setTotal_stock(String total_stock) {
            this.total_stock = total_stock;
        }

        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        public static class GoodsBean {

            private String goods_name;
            /**
             * Kept as raw text; this class does not interpret its meaning or format.
             */
            private String third_expired_product;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getThird_expired_product() {
                return third_expired_product;
            }

            public void setThird_expired_product(String third_expired_product) {
                this.third_expired_product = third_expired_product;
            }
        }
    }
}
