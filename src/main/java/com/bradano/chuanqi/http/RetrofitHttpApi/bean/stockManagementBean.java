/*
 * Holds a paged stock reply: an int code, a text message and a DataBean with a list of ListBean
 * records, a PagerBean page count and a RankInfoBean minimum quantity. Each ListBean keeps goods
 * identity, price and stock values as text, a boolean check flag, and two nested objects,
 * StockBean and RankLimitBean. None of the classes converts or links these values; they only store
 * what the setters receive and return it unchanged, and lists are kept by reference.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class stockManagementBean {

    private int code;
    private String msg;
    /**
     * data is null until setData runs; getData().getRank_info() and getData().getPager() each need
     * null checks.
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
         * Entries in list are the same objects a caller gets from getList, so flipping check on
         * one changes it for every holder of that list.
         */
        private List<ListBean> list;
        private PagerBean pager;
        private RankInfoBean rank_info;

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

        public RankInfoBean getRank_info() {
            return rank_info;
        }

        public void setRank_info(RankInfoBean rank_info) {
            this.rank_info = rank_info;
        }

        public static class PagerBean {

            /**
             * page_count is a String; for example "5" must be parsed to 5 before it can serve as a
             * loop bound.
             */
            private String page_count;

            public String getPage_count() {
                return page_count;
            }

            public void setPage_count(String page_count) {
                this.page_count = page_count;
            }
        }

        public static class RankInfoBean {

            /**
             * minimum_quantity sits at the DataBean level as one value for the whole reply, while
             * each ListBean has its own rank_limit.minimum; nothing here relates the two.
             */
            private String minimum_quantity;

            public String getMinimum_quantity() {
                return minimum_quantity;
            }

            public void setMinimum_quantity(String minimum_quantity) {
                this.minimum_quantity = minimum_quantity;
            }
        }

        /** Picked on the screen. */
        public static class ListBean {

            private String goods_id;
            private String goods_name;
            private String goods_img;
            private String goods_number;
            /**
             * goods_price and format_goods_price are independent Strings, so a change to one is
             * not reflected in the other.
             */
            private String goods_price;
            private String format_goods_price;
            /**
             * goods_format, inventory_unit and sales_type are free text; the class restricts them
             * to no fixed values.
             */
            private String goods_format;
            private String inventory_unit;
            private String sales_type;
            /**
             * real_stock and virtual_stock here are separate from the same-named fields in the
             * nested StockBean; either pair may be set alone, so a reader must choose which pair
             * to read.
             */
            private String real_stock;
            private String virtual_stock;
            private StockBean stock;
            private RankLimitBean rank_limit;
            /**
             * check starts false and, being a primitive, never reads as null, unlike every other
             * field in ListBean.
             */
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

            public StockBean getStock() {
                return stock;
            }

            public void setStock(StockBean stock) {
                this.stock = stock;
            }

            public RankLimitBean getRank_limit() {
                return rank_limit;
            }

            public void setRank_limit(RankLimitBean rank_limit) {
                this.rank_limit = rank_limit;
            }

            public boolean getCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * StockBean holds two text stock counts; as a static nested class it is built without
             * an enclosing ListBean.
             */
            public static class StockBean {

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

            /**
             * RankLimitBean holds one text minimum; comparing it with another count needs both
             * values parsed first, since comparing the Strings "9" and "10" as text puts "9" after
             * "10".
             */
            public static class RankLimitBean {

                private String minimum;

                public String getMinimum() {
                    return minimum;
                }

                public void setMinimum(String minimum) {
                    this.minimum = minimum;
                }
            }
        }
    }
}
