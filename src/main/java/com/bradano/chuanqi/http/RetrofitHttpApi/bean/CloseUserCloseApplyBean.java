/*
 * Models the reply shared by the apply and cancel calls: code and msg plus a DataBean of four
 * strings, a status and three is_pass_* flags. Each flag is kept as a raw string, so callers
 * compare its text rather than test a boolean.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of /user/close_user/apply, /user/close_user/cancelApply. */
public class CloseUserCloseApplyBean {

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

    /**
     * Null until set, so getData().getStatus() needs a null check on getData() first.
     */
    public static class DataBean {

        private String status;
        /**
         * is_pass_order, is_pass_stock and is_pass_action are separate strings; nothing here
         * combines them into one result, and each is null when unset.
         */
        private String is_pass_order;
        private String is_pass_stock;
        private String is_pass_action;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_pass_order() {
            return is_pass_order;
        }

        public void setIs_pass_order(String is_pass_order) {
            this.is_pass_order = is_pass_order;
        }

        public String getIs_pass_stock() {
            return is_pass_stock;
        }

        public void setIs_pass_stock(String is_pass_stock) {
            this.is_pass_stock = is_pass_stock;
        }

        public String getIs_pass_action() {
            return is_pass_action;
        }

        public void setIs_pass_action(String is_pass_action) {
            this.is_pass_action = is_pass_action;
        }
    }
}
