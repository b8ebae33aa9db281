/*
 * Carries an order-creation result: a code and a message, plus a data object of nine strings
 * covering ids, signing and jump states, a button flag, a parent sign id, a contract flag and a
 * url. Flags and states are text rather than booleans or enums, so callers compare string values;
 * nothing here interprets them.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/User/addOrder, shopping/Order/addOrder2. */
public class addOrderBean {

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
         * Both id and order_id exist and are set independently; this class does not link them.
         */
        private String id;
        private String order_id;
        private String daan_sign_status;
        /**
         * Jump status and jump type are separate strings, and no relation between them is enforced
         * here.
         */
        private String jump_status;
        private String jump_type;
        private String is_show_botton;
        private String parent_sign_id;
        private String is_system_contract;
        /**
         * Kept as a raw string that is null when absent, so callers need a guard before using it.
         */
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getDaan_sign_status() {
            return daan_sign_status;
        }

        public void setDaan_sign_status(String daan_sign_status) {
            this.daan_sign_status = daan_sign_status;
        }

        public String getJump_status() {
            return jump_status;
        }

        public void setJump_status(String jump_status) {
            this.jump_status = jump_status;
        }

        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        public String getIs_show_botton() {
            return is_show_botton;
        }

        public void setIs_show_botton(String is_show_botton) {
            this.is_show_botton = is_show_botton;
        }

        public String getParent_sign_id() {
            return parent_sign_id;
        }

        public void setParent_sign_id(String parent_sign_id) {
            this.parent_sign_id = parent_sign_id;
        }

        public String getIs_system_contract() {
            return is_system_contract;
        }

        public void setIs_system_contract(String is_system_contract) {
            this.is_system_contract = is_system_contract;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
