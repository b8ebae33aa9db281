/*
 * Carries the batch confirm reply for the two endpoints listed below: a status code and a message,
 * then one DataBean with a batch-level order id, serial number and total fee, plus an order_list
 * with one OrderListBean per order. Each OrderListBean repeats a consignee address and a gift
 * count and has its own fee, order and goods blocks, so per-order values sit in the list while
 * batch values sit above it. As in the single-order bean, fields are stored and returned as given.
 * The nested type names clash with those in GetkuaidiPayConfirmBean, so references must be
 * qualified through the outer class.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of shopping/order_retail_erp/batchKuaidiPayConfirm, shopping/order_retail_erp_gift/batchErpGiftConfirm. */
public class GetkuaidiPayConfirmBeanErp {

    /**
     * Left at 0 when the reply has no code, the same value an explicit 0 would give.
     */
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

        private String order_id;
        private String order_sn;
        /**
         * A batch-wide total held apart from each entry's erp_free.format_total_fee; nothing here
         * sums the entries into it, so the two can disagree.
         */
        private String total_fee;
        /**
         * The stored list itself, null if never set, so iterating it without a null check throws.
         */
        private List<OrderListBean> order_list;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public List<OrderListBean> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<OrderListBean> order_list) {
            this.order_list = order_list;
        }

        /**
         * Holds only name fields for the region and no code fields, unlike the single-order
         * DataBean, which has both.
         */
        public static class OrderListBean {

            /**
             * Each entry's order_id is independent of the batch-level DataBean.order_id, and this
             * class checks no relation between them.
             */
            private String order_id;
            /**
             * Text here, while GetcloudDeliverySubmitBean.OrderList takes ow_id as an int, so
             * building that request from these entries needs Integer.parseInt, which throws on
             * null or non-numeric text.
             */
            private String ow_id;
            private String consignee;
            private String mobile;
            private String country_name;
            private String province_name;
            private String city_name;
            private String district_name;
            private String address;
            private String gift_number;
            private ErpFreeBean erp_free;
            private OrderInfoBean order_info;
            /**
             * Entries use the int-typed OrderWayGoodsBean below, so gift rows and regular rows
             * share one list and are distinguished by the is_gift field.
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

            public String getCountry_name() {
                return country_name;
            }

            public void setCountry_name(String country_name) {
                this.country_name = country_name;
            }

            public String getProvince_name() {
                return province_name;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public String getDistrict_name() {
                return district_name;
            }

            public void setDistrict_name(String district_name) {
                this.district_name = district_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getGift_number() {
                return gift_number;
            }

            public void setGift_number(String gift_number) {
                this.gift_number = gift_number;
            }

            /**
             * Null if absent, so reading format_total_fee for an entry needs a null check on
             * erp_free first.
             */
            public ErpFreeBean getErp_free() {
                return erp_free;
            }

            public void setErp_free(ErpFreeBean erp_free) {
                this.erp_free = erp_free;
            }

            public OrderInfoBean getOrder_info() {
                return order_info;
            }

            public void setOrder_info(OrderInfoBean order_info) {
                this.order_info = order_info;
            }

            public List<OrderWayGoodsBean> getOrder_way_goods() {
                return order_way_goods;
            }

            public void setOrder_way_goods(List<OrderWayGoodsBean> order_way_goods) {
                this.order_way_goods = order_way_goods;
            }

            /**
             * Narrower than the single-order ErpFreeBean: it holds only the weight and the
             * formatted fee, with no raw total_fee or shipping fee field.
             */
            public static class ErpFreeBean {

                private String total_weight;
                private String format_total_fee;

                public String getTotal_weight() {
                    return total_weight;
                }

                public void setTotal_weight(String total_weight) {
                    this.total_weight = total_weight;
                }

                public String getFormat_total_fee() {
                    return format_total_fee;
                }

                public void setFormat_total_fee(String format_total_fee) {
                    this.format_total_fee = format_total_fee;
                }
            }

            /**
             * Holds only the serial number; DataBean.order_sn is a separate field and nothing
             * links the two.
             */
            public static class OrderInfoBean {

                private String order_sn;

                public String getOrder_sn() {
                    return order_sn;
                }

                public void setOrder_sn(String order_sn) {
                    this.order_sn = order_sn;
                }
            }

            /**
             * Unlike the single-order goods types, goods_id, goods_number and is_gift are ints
             * here, so they default to 0 when absent and need no parsing for arithmetic.
             */
            public static class OrderWayGoodsBean {

                private int goods_id;
                private String goods_name;
                /**
                 * An int, so a quantity summed across entries in an int stays correct only while
                 * the total is at most 2,147,483,647; a larger total overflows silently.
                 */
                private int goods_number;
                private String inventory_unit;
                /** 1 marks a gift row. */
                private int is_gift;

                public int getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(int goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public int getGoods_number() {
                    return goods_number;
                }

                public void setGoods_number(int goods_number) {
                    this.goods_number = goods_number;
                }

                public String getInventory_unit() {
                    return inventory_unit;
                }

                public void setInventory_unit(String inventory_unit) {
                    this.inventory_unit = inventory_unit;
                }

                public int getIs_gift() {
                    return is_gift;
                }

                public void setIs_gift(int is_gift) {
                    this.is_gift = is_gift;
                }
            }
        }
    }
}
