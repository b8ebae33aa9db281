/*
 * Holds the checkout reply, as an envelope with an int code, a message and one DataBean payload.
 * The payload has the order totals, an OrderTotalBean with the discount and amount, and a list of
 * WayListBean groups. Each group pairs a delivery way's id and name with its own list of goods
 * rows, so the data nests as way, then goods, then recipient. Every method is a plain getter or
 * setter, and an unset field keeps its Java default of 0 or null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/User/checkout, shopping/Order/checkout. */
public class GetpurcheckoutBean {

    private int code;
    private String msg;
    /**
     * Null until set, and every total and group is reached through it, so check it for null first.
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
         * The count is text, so it must be parsed before any sum, and parsing an empty or
         * non-numeric value throws NumberFormatException.
         */
        private String total_number;
        /**
         * The format_ values are held ready for display; nothing here derives them, so
         * format_total_price is not recomputed when other fields change.
         */
        private String format_total_price;
        private String format_cloud_storage_free;
        /**
         * Stored as given; the bean does not trim it or check its length.
         */
        private String order_remark;
        private OrderTotalBean order_total;
        /**
         * Each entry groups the goods for one delivery way, and a caller walks the groups first
         * and then each group's goods_list.
         */
        private List<WayListBean> way_list;

        public String getTotal_number() {
            return total_number;
        }

        public void setTotal_number(String total_number) {
            this.total_number = total_number;
        }

        public String getFormat_total_price() {
            return format_total_price;
        }

        public void setFormat_total_price(String format_total_price) {
            this.format_total_price = format_total_price;
        }

        public String getFormat_cloud_storage_free() {
            return format_cloud_storage_free;
        }

        public void setFormat_cloud_storage_free(String format_cloud_storage_free) {
            this.format_cloud_storage_free = format_cloud_storage_free;
        }

        public String getOrder_remark() {
            return order_remark;
        }

        public void setOrder_remark(String order_remark) {
            this.order_remark = order_remark;
        }

        public OrderTotalBean getOrder_total() {
            return order_total;
        }

        public void setOrder_total(OrderTotalBean order_total) {
            this.order_total = order_total;
        }

        public List<WayListBean> getWay_list() {
            return way_list;
        }

        public void setWay_list(List<WayListBean> way_list) {
            this.way_list = way_list;
        }

        public static class OrderTotalBean {

            /**
             * discount and format_discount are independent fields, so setting one does not update
             * the other.
             */
            private String discount;
            private String format_discount;
            /**
             * format_amount is a ready-made display string that the bean never checks against
             * discount or the total price.
             */
            private String format_amount;

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getFormat_discount() {
                return format_discount;
            }

            public void setFormat_discount(String format_discount) {
                this.format_discount = format_discount;
            }

            public String getFormat_amount() {
                return format_amount;
            }

            public void setFormat_amount(String format_amount) {
                this.format_amount = format_amount;
            }
        }

        public static class WayListBean {

            private String choose_way_id;
            private String choose_way_name;
            private List<GoodsListBean> goods_list;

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

            /**
             * This returns the stored list itself, so changes made through it show in this group;
             * it is null if never set.
             */
            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * This GoodsListBean is a separate class from the one under
             * GetorderChooseWayBean.DataBean, even though the two share a simple name.
             */
            public static class GoodsListBean {

                private String goods_name;
                private String goods_number;
                /**
                 * box is held as text and never checked against goods_number.
                 */
                private String box;
                /**
                 * Each goods row carries its own consignee, mobile and address, so rows in the
                 * same way group can name different recipients.
                 */
                private String consignee;
                private String mobile;
                private String address;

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

                public String getBox() {
                    return box;
                }

                public void setBox(String box) {
                    this.box = box;
                }

                public String getConsignee() {
                    return consignee;
                }

                public void setConsignee(String consignee) {
                    this.consignee = consignee;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }
            }
        }
    }
}
