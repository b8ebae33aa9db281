/*
 * Keeps a nested response as plain mutable objects: an int status code and a message wrap one
 * DataBean, which holds one applicant, a list of shipments and a list of returned products. Each
 * returned product in turn holds its own goods record. No member computes or checks anything. Data
 * goes in through the setters and comes back unchanged, and any level that was never set stays
 * null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of shopping/return_order/detail. */
public class GetreturnGoodsInfoTXBean {

    /**
     * Reads 0 when never set, because an int cannot be null. This class gives no meaning to any
     * particular code.
     */
    private int code;
    private String msg;
    /**
     * This is a single object, not a list. It is null until set, so every read of a detail field
     * must first check getData().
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

    /**
     * Every value here is a String, including amounts, times and statuses, so nothing is parsed,
     * compared or summed in this class. A caller that needs a number must parse it.
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on null.
     */
    public static class DataBean {

        private String return_id;
        private String return_sn;
        private String order_id;
        private String t_order_sn;
        private String auditor_id;
        /**
         * back_status and back_status_name are independent fields. Neither is derived from the
         * other, so setting one leaves the other as it was.
         */
        private String back_status;
        private String back_status_name;
        private String back_type_name;
        private String apply_time;
        /**
         * Kept as text, so a value such as "12.50" is stored and returned exactly as set, with no
         * rounding.
         */
        private String refund_money;
        private String refuse_reason;
        /**
         * This single value sits on the detail itself, apart from the logistics_number of each
         * entry in order_logistics. The class does not keep them in step.
         */
        private String logistic_no;
        private ApplyUserBean apply_user;
        /**
         * Both lists are returned by reference, not copied, so clearing or adding to them through
         * the getters changes this bean. Either list is null, not empty, when never set.
         */
        private List<OrderLogisticsBean> order_logistics;
        private List<ReturnProductBean> return_product;

        public String getReturn_id() {
            return return_id;
        }

        public void setReturn_id(String return_id) {
            this.return_id = return_id;
        }

        public String getReturn_sn() {
            return return_sn;
        }

        public void setReturn_sn(String return_sn) {
            this.return_sn = return_sn;
        }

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

        public String getAuditor_id() {
            return auditor_id;
        }

        public void setAuditor_id(String auditor_id) {
            this.auditor_id = auditor_id;
        }

        public String getBack_status() {
            return back_status;
        }

        public void setBack_status(String back_status) {
            this.back_status = back_status;
        }

        public String getBack_status_name() {
            return back_status_name;
        }

        public void setBack_status_name(String back_status_name) {
            this.back_status_name = back_status_name;
        }

        public String getBack_type_name() {
            return back_type_name;
        }

        public void setBack_type_name(String back_type_name) {
            this.back_type_name = back_type_name;
        }

        public String getApply_time() {
            return apply_time;
        }

        public void setApply_time(String apply_time) {
            this.apply_time = apply_time;
        }

        public String getRefund_money() {
            return refund_money;
        }

        public void setRefund_money(String refund_money) {
            this.refund_money = refund_money;
        }

        public String getRefuse_reason() {
            return refuse_reason;
        }

        public void setRefuse_reason(String refuse_reason) {
            this.refuse_reason = refuse_reason;
        }

        public String getLogistic_no() {
            return logistic_no;
        }

        public void setLogistic_no(String logistic_no) {
            this.logistic_no = logistic_no;
        }

        public ApplyUserBean getApply_user() {
            return apply_user;
        }

        public void setApply_user(ApplyUserBean apply_user) {
            this.apply_user = apply_user;
        }

        public List<OrderLogisticsBean> getOrder_logistics() {
            return order_logistics;
        }

        public void setOrder_logistics(List<OrderLogisticsBean> order_logistics) {
            this.order_logistics = order_logistics;
        }

        public List<ReturnProductBean> getReturn_product() {
            return return_product;
        }

        public void setReturn_product(List<ReturnProductBean> return_product) {
            this.return_product = return_product;
        }

        /**
         * Both fields are free text with no format check, so mobile may hold any string or null.
         */
        public static class ApplyUserBean {

            private String user_name;
            private String mobile;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }

        /**
         * shipping_name, shipping_code and logistics_number sit side by side, with no link between
         * them enforced here.
         */
        public static class OrderLogisticsBean {

            private String shipping_name;
            private String shipping_code;
            private String logistics_number;

            public String getShipping_name() {
                return shipping_name;
            }

            public void setShipping_name(String shipping_name) {
                this.shipping_name = shipping_name;
            }

            public String getShipping_code() {
                return shipping_code;
            }

            public void setShipping_code(String shipping_code) {
                this.shipping_code = shipping_code;
            }

            public String getLogistics_number() {
                return logistics_number;
            }

            public void setLogistics_number(String logistics_number) {
                this.logistics_number = logistics_number;
            }
        }

        /**
         * number is a String, so a quantity of 3 arrives as "3" and must be parsed before any
         * arithmetic. is_package is also text, not a boolean.
         */
        public static class ReturnProductBean {

            private String rec_id;
            private String goods_name;
            private String number;
            private String is_package;
            /**
             * Reaching goods_img takes getData(), getReturn_product().get(i), getGoods_info() and
             * getGoods_img(), and each step may yield null.
             */
            private GoodsInfoBean goods_info;

            public String getRec_id() {
                return rec_id;
            }

            public void setRec_id(String rec_id) {
                this.rec_id = rec_id;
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

            public String getIs_package() {
                return is_package;
            }

            public void setIs_package(String is_package) {
                this.is_package = is_package;
            }

            public GoodsInfoBean getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(GoodsInfoBean goods_info) {
                this.goods_info = goods_info;
            }

            public static class GoodsInfoBean {

                private String goods_id;
                private String goods_img;

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_img() {
                    return goods_img;
                }

                public void setGoods_img(String goods_img) {
                    this.goods_img = goods_img;
                }
            }
        }
    }
}
