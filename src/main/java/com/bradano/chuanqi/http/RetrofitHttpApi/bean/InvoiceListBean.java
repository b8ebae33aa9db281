/*
 * Keeps a status code, a message and one DataBean wrapping a list of order rows. Each row carries
 * String order fields plus a boolean check that starts false. The same objects therefore serve as
 * both received data and per-row selection state.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class InvoiceListBean {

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
         * Returned by reference, so the rows read from getList() are the same objects whose check
         * flags get set. Replacing the list through setList drops every earlier pick.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /** Picked on the screen. */
        public static class ListBean {

            private String order_id;
            private String oms_order_id;
            private String order_sn;
            private String order_type;
            /**
             * The amount is kept as text, so any total over the checked rows must parse each one.
             * For example, "10.00" and "5.50" give 15.5 only after parsing.
             */
            private String order_amount;
            private String inv_status;
            /**
             * Defaults to false, so every row starts unpicked until setCheck(true) is called on
             * it.
             */
            private boolean check;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOms_order_id() {
                return oms_order_id;
            }

            public void setOms_order_id(String oms_order_id) {
                this.oms_order_id = oms_order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getOrder_type() {
                return order_type;
            }

            public void setOrder_type(String order_type) {
                this.order_type = order_type;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public void setOrder_amount(String order_amount) {
                this.order_amount = order_amount;
            }

            public String getInv_status() {
                return inv_status;
            }

            public void setInv_status(String inv_status) {
                this.inv_status = inv_status;
            }

            public boolean getCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
