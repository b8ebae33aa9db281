/*
 * Holds a response envelope with an int code, a message and a single DataBean of six string
 * fields. Callers read code and msg first; data stays null if it was never set. Every DataBean
 * value, the flag-like ones included, is text. A test of one of them is a string comparison, and
 * an absent one reads as null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class subordinateSignBean {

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
         * A link kept as plain text; nothing here checks that it is well formed before a caller
         * opens it.
         */
        private String url;
        private String contract_id;
        private String parent_sign_id;
        /**
         * is_system_contract, is_show_botton and jump_type are strings, not booleans or enums. A
         * check must compare the exact text the reply uses, and null means absent, not false.
         */
        private String is_system_contract;
        private String is_show_botton;
        private String jump_type;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContract_id() {
            return contract_id;
        }

        public void setContract_id(String contract_id) {
            this.contract_id = contract_id;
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

        public String getIs_show_botton() {
            return is_show_botton;
        }

        public void setIs_show_botton(String is_show_botton) {
            this.is_show_botton = is_show_botton;
        }

        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }
    }
}
