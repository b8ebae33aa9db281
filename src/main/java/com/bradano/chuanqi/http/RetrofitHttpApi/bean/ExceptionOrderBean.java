/*
 * Holds a list of orders with a code and a message. Each order row carries its id, an order
 * number, a recipient, a phone number, a status label, two counts and a list of products. Each
 * product gives a name, a number and a nested goods info block with an image and a unit, so a row
 * can be drawn as the order header followed by its product lines. The nesting runs from DataBean
 * to ListBean to OrderProductBean to GoodsInfoBean, and each level is null when its key is
 * missing. The classes are plain fields with getters and setters.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of shopping/exception_order/myList. */
public class ExceptionOrderBean {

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
         * list is null, not empty, when the key is missing, so guard it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String order_id;
            private String t_order_sn;
            private String consignee;
            private String mobile;
            /**
             * status_name is a string, and this class gives it no set of allowed values.
             */
            private String status_name;
            /**
             * product_number and total_number are both strings; this class neither parses them nor
             * checks one against the other or against the size of order_product.
             */
            private String product_number;
            private String total_number;
            /**
             * order_product is null for an order that has no product key, so row rendering must
             * guard it.
             */
            private List<OrderProductBean> order_product;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getT_order_sn() {
                return t_order_sn;
            }

            public void setT_order_sn(String t_order_sn) {
                this.t_order_sn = t_order_sn;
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

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public String getProduct_number() {
                return product_number;
            }

            public void setProduct_number(String product_number) {
                this.product_number = product_number;
            }

            public String getTotal_number() {
                return total_number;
            }

            public void setTotal_number(String total_number) {
                this.total_number = total_number;
            }

            public List<OrderProductBean> getOrder_product() {
                return order_product;
            }

            public void setOrder_product(List<OrderProductBean> order_product) {
                this.order_product = order_product;
            }

            public static class OrderProductBean {

                private String goods_name;
                /**
                 * number is a string, so a quantity shown beside inventory_unit from goods_info is
                 * joined as text unless it is parsed.
                 */
                private String number;
                /**
                 * goods_info is a nested object, so reading goods_img or inventory_unit without a
                 * null check fails when the product lacks it.
                 */
                private GoodsInfoBean goods_info;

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

                public GoodsInfoBean getGoods_info() {
                    return goods_info;
                }

                public void setGoods_info(GoodsInfoBean goods_info) {
                    this.goods_info = goods_info;
                }

                public static class GoodsInfoBean {

                    private String goods_img;
                    /**
                     * inventory_unit is free text from the response, and this class holds no list
                     * of valid units.
                     */
                    private String inventory_unit;

                    public String getGoods_img() {
                        return goods_img;
                    }

                    public void setGoods_img(String goods_img) {
                        this.goods_img = goods_img;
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
    }
}
