/*
 * Holds a status code, a message and the data for one delivery order: an address, a fee string, a
 * list of goods and a list of payment methods. Each payment method carries a boolean that the
 * client sets itself, so the same list can carry selection state next to the server's values. All
 * members are plain fields behind getters and setters with no checks.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/Payment/deliveryOrder. */
public class GetDeliveryOrderBean {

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

        private String user_address;
        /**
         * The fee is a string, so it is shown as given and must be parsed before any sum.
         */
        private String shipping_fee_format;
        /**
         * Both lists are null rather than empty until set, and each setter stores the given list
         * itself, so later changes to it show here.
         */
        private List<GoodsListBean> goods_list;
        private List<PaymentListBean> payment_list;

        public String getUser_address() {
            return user_address;
        }

        public void setUser_address(String user_address) {
            this.user_address = user_address;
        }

        public String getShipping_fee_format() {
            return shipping_fee_format;
        }

        public void setShipping_fee_format(String shipping_fee_format) {
            this.shipping_fee_format = shipping_fee_format;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public List<PaymentListBean> getPayment_list() {
            return payment_list;
        }

        public void setPayment_list(List<PaymentListBean> payment_list) {
            this.payment_list = payment_list;
        }

        public static class GoodsListBean {

            private String goods_id;
            private String goods_name;
            /**
             * Price and count are strings; a total such as price 12.50 times count 2 = 25.00 needs
             * both parsed first, and a null or non-numeric value must be handled by the caller.
             */
            private String goods_price;
            private String goods_number;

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

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }
        }

        /**
         * One payment option; the id is a string, so match it with equals.
         */
        public static class PaymentListBean {

            private String pay_id;
            private String pay_name;
            private String icon;
            /** Local check mark, not sent by the server. */
            private boolean checked;

            public String getPay_id() {
                return pay_id;
            }

            public void setPay_id(String pay_id) {
                this.pay_id = pay_id;
            }

            public String getPay_name() {
                return pay_name;
            }

            public void setPay_name(String pay_name) {
                this.pay_name = pay_name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            /**
             * getChecked and isChecked read the same field; setChecked is its only writer, and
             * every new instance starts unchecked, so nothing is marked until a caller sets it.
             */
            public boolean getChecked() {
                return checked;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
