/*
 * Holds a gift list reply: a status code and message, then a data object with gift_number and
 * goods_list. Each GoodsListBean carries goods_id, goods_name, goods_img, goods_number,
 * format_goods_price, inventory_unit and erp_gift as text, plus a nested StockBean with real_stock
 * and virtual_stock. Data is reached through getData, then getGoods_list, then each item, with
 * getStock for the stock pair. Any of these levels can be null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of shopping/order_retail_erp_gift/getErpGiftLists, api/Gift/getOrderGift, shopping/Gift/getOrderGift. */
public class getOrderGiftInfoBean {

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
         * Any numeric use of gift_number or goods_number needs parsing first; compared as text,
         * "10" sorts before "9".
         */
        private String gift_number;
        private List<GoodsListBean> goods_list;

        public String getGift_number() {
            return gift_number;
        }

        public void setGift_number(String gift_number) {
            this.gift_number = gift_number;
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
            private String goods_number;
            /**
             * format_goods_price is text kept as set; nothing here converts it to or from a
             * number.
             */
            private String format_goods_price;
            private String inventory_unit;
            private String erp_gift;
            /**
             * stock is a nested object, so reading a quantity takes getStock() and then
             * getReal_stock() or getVirtual_stock(), with a null check on the StockBean first.
             */
            private StockBean stock;
            /** Local check mark, not sent by the server. */
            private boolean check;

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

            public String getErp_gift() {
                return erp_gift;
            }

            public void setErp_gift(String erp_gift) {
                this.erp_gift = erp_gift;
            }

            public StockBean getStock() {
                return stock;
            }

            public void setStock(StockBean stock) {
                this.stock = stock;
            }

            /**
             * This flag has only getCheck, with no isCheck, unlike contactListBean's entries,
             * which offer both isChecked and getChecked.
             */
            public boolean getCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public static class StockBean {

                /**
                 * real_stock and virtual_stock are separate text values; nothing here adds them or
                 * checks that one bounds the other.
                 */
                private String real_stock;
                private String virtual_stock;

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
            }
        }
    }
}
