/*
 * Holds a response envelope whose data block is one user record. The record has identity fields, a
 * group of is_-prefixed flags, several counts and a nested NewMessBean of message counters. Each
 * value in DataBean and NewMessBean is a String, so flags and counts arrive as text and the reader
 * must compare or parse them. A reader checks code and msg before using data, which is null if
 * never set. new_mess can be null on its own even when data is present. The class only stores
 * values; no method derives one field from another.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class updateUserStatusBean {

    /**
     * An int, so an unset code reads as 0 just like a sent 0; msg and data default to null.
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

        /**
         * Identity fields come first. Ids stay text, so an id such as "007" keeps its leading
         * zeros and is compared as a string.
         */
        private String user_id;
        private String user_name;
        private String head_img;
        /**
         * Status is text: a check against it compares strings, and null means the key was absent.
         */
        private String status;
        /**
         * rank_id and rank_name are separate fields with nothing here linking them. A change to
         * the rank must set both to keep them in step.
         */
        private String rank_id;
        private String rank_name;
        private String parent_id;
        /**
         * auth_code and auth_file are stored as received; nothing in this class checks or decodes
         * either value.
         */
        private String auth_code;
        private String auth_file;
        /**
         * The flags from here to is_third_login are Strings, not booleans. Each test compares the
         * exact text sent, and a missing flag reads as null rather than false.
         */
        private String is_daan_sign;
        private String use_sign_system;
        private String is_manage_dealers;
        private String is_real_verification;
        private String is_first_login;
        private String is_parent_sign;
        private String is_upload_auth;
        private String is_selling;
        private String is_third_login;
        /**
         * The counts from here to limit_number are text. Parse them before arithmetic or ordering,
         * since as strings "9" sorts after "10".
         */
        private String tencent_return_order_audit_number;
        private String delivery_number;
        private String real_number;
        private String virtual_number;
        private String stock_number;
        /**
         * minimum_quantity and limit_number are plain values, and nothing here checks that one
         * does not exceed the other. Code that compares an amount with them must parse every side
         * first, because "100".compareTo("20") is negative.
         */
        private String minimum_quantity;
        private String limit_number;
        /**
         * A nested object that can be null separately from data, so callers check it before
         * reading any counter.
         */
        private NewMessBean new_mess;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRank_id() {
            return rank_id;
        }

        public void setRank_id(String rank_id) {
            this.rank_id = rank_id;
        }

        public String getRank_name() {
            return rank_name;
        }

        public void setRank_name(String rank_name) {
            this.rank_name = rank_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getAuth_code() {
            return auth_code;
        }

        public void setAuth_code(String auth_code) {
            this.auth_code = auth_code;
        }

        public String getAuth_file() {
            return auth_file;
        }

        public void setAuth_file(String auth_file) {
            this.auth_file = auth_file;
        }

        public String getIs_daan_sign() {
            return is_daan_sign;
        }

        public void setIs_daan_sign(String is_daan_sign) {
            this.is_daan_sign = is_daan_sign;
        }

        public String getUse_sign_system() {
            return use_sign_system;
        }

        public void setUse_sign_system(String use_sign_system) {
            this.use_sign_system = use_sign_system;
        }

        public String getIs_manage_dealers() {
            return is_manage_dealers;
        }

        public void setIs_manage_dealers(String is_manage_dealers) {
            this.is_manage_dealers = is_manage_dealers;
        }

        public String getIs_real_verification() {
            return is_real_verification;
        }

        public void setIs_real_verification(String is_real_verification) {
            this.is_real_verification = is_real_verification;
        }

        public String getIs_first_login() {
            return is_first_login;
        }

        public void setIs_first_login(String is_first_login) {
            this.is_first_login = is_first_login;
        }

        public String getIs_parent_sign() {
            return is_parent_sign;
        }

        public void setIs_parent_sign(String is_parent_sign) {
            this.is_parent_sign = is_parent_sign;
        }

        public String getIs_upload_auth() {
            return is_upload_auth;
        }

        public void setIs_upload_auth(String is_upload_auth) {
            this.is_upload_auth = is_upload_auth;
        }

        public String getIs_selling() {
            return is_selling;
        }

        public void setIs_selling(String is_selling) {
            this.is_selling = is_selling;
        }

        public String getIs_third_login() {
            return is_third_login;
        }

        public void setIs_third_login(String is_third_login) {
            this.is_third_login = is_third_login;
        }

        public String getTencent_return_order_audit_number() {
            return tencent_return_order_audit_number;
        }

        public void setTencent_return_order_audit_number(String tencent_return_order_audit_number) {
            this.tencent_return_order_audit_number = tencent_return_order_audit_number;
        }

        public String getDelivery_number() {
            return delivery_number;
        }

        public void setDelivery_number(String delivery_number) {
            this.delivery_number = delivery_number;
        }

        public String getReal_number() {
            return real_number;
        }

        public void setReal_number(String real_number) {
            this.real_number = real_number;
        }

        public String getVirtual_number() {
            return virtual_number;
        }

        public void setVirtual_number(String virtual_number) {
            this.virtual_number = virtual_number;
        }

        public String getStock_number() {
            return stock_number;
        }

        public void setStock_number(String stock_number) {
            this.stock_number = stock_number;
        }

        public String getMinimum_quantity() {
            return minimum_quantity;
        }

        public void setMinimum_quantity(String minimum_quantity) {
            this.minimum_quantity = minimum_quantity;
        }

        public String getLimit_number() {
            return limit_number;
        }

        public void setLimit_number(String limit_number) {
            this.limit_number = limit_number;
        }

        /**
         * Returns the nested object itself, not a copy of its values, so setters called on it
         * change this record.
         */
        public NewMessBean getNew_mess() {
            return new_mess;
        }

        public void setNew_mess(NewMessBean new_mess) {
            this.new_mess = new_mess;
        }

        /**
         * Nine message and dealer counters, all Strings. A badge or total built from them must
         * parse each one and handle null, since an absent counter leaves its field null.
         */
        public static class NewMessBean {

            /**
             * Summing counters as strings would join them: "3" + "4" gives "34", not 7, so convert
             * each one first.
             */
            private String agent_order_mess_count;
            private String examine_mess_count;
            private String retail_order_mess_count;
            private String apply_mess_count;
            private String retail_upgrade_num;
            private String tencent_exception_order_number;
            private String user_mess_count;
            /**
             * parent_dealer and son_dealer are text like the counters above; this class does not
             * fix their format.
             */
            private String parent_dealer;
            private String son_dealer;

            public String getAgent_order_mess_count() {
                return agent_order_mess_count;
            }

            public void setAgent_order_mess_count(String agent_order_mess_count) {
                this.agent_order_mess_count = agent_order_mess_count;
            }

            public String getExamine_mess_count() {
                return examine_mess_count;
            }

            public void setExamine_mess_count(String examine_mess_count) {
                this.examine_mess_count = examine_mess_count;
            }

            public String getRetail_order_mess_count() {
                return retail_order_mess_count;
            }

            public void setRetail_order_mess_count(String retail_order_mess_count) {
                this.retail_order_mess_count = retail_order_mess_count;
            }

            public String getApply_mess_count() {
                return apply_mess_count;
            }

            public void setApply_mess_count(String apply_mess_count) {
                this.apply_mess_count = apply_mess_count;
            }

            public String getRetail_upgrade_num() {
                return retail_upgrade_num;
            }

            public void setRetail_upgrade_num(String retail_upgrade_num) {
                this.retail_upgrade_num = retail_upgrade_num;
            }

            public String getTencent_exception_order_number() {
                return tencent_exception_order_number;
            }

            public void setTencent_exception_order_number(String tencent_exception_order_number) {
                this.tencent_exception_order_number = tencent_exception_order_number;
            }

            public String getUser_mess_count() {
                return user_mess_count;
            }

            public void setUser_mess_count(String user_mess_count) {
                this.user_mess_count = user_mess_count;
            }

            public String getParent_dealer() {
                return parent_dealer;
            }

            public void setParent_dealer(String parent_dealer) {
                this.parent_dealer = parent_dealer;
            }

            public String getSon_dealer() {
                return son_dealer;
            }

            public void setSon_dealer(String son_dealer) {
                this.son_dealer = son_dealer;
            }
        }
    }
}
