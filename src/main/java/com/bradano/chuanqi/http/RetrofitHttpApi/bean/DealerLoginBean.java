/*
 * Models the login response: a status code, a message, and a DataBean that describes the account,
 * with identity, contact, certification, company, rank and region fields plus a token and a nested
 * pair of message counts. The classes only hold data, with one getter and one setter per field and
 * no validation, so each field holds whatever the response or a later setter put there. Callers
 * read code and msg first, then the account data when it is present; the token and flags such as
 * is_first_login are reached through data. Unset object fields are null and code is 0.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/Passport/agentLogin. */
public class DealerLoginBean {

    /**
     * Defaults to 0 when never set, and nothing in this class checks it.
     */
    private int code;
    private String msg;
    /**
     * data is null until assigned, so reading the token or any user field needs a null check
     * first.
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

    /** Logged-in user; also cached as JSON in the user preferences. */
    public static class DataBean {

        /**
         * user_id and the other ids are strings, so comparing them with numbers requires parsing
         * first.
         */
        private String user_id;
        private String mobile;
        /**
         * is_admin_login, is_bind_wechat, is_first_login and status are flags or states kept as
         * text; a check must compare strings with equals and handle null when the key is missing.
         */
        private String is_admin_login;
        /**
         * mess_count is a nested object rather than a string, so it is null when absent, and its
         * two counts can be read only after that check.
         */
        private MessCountBean mess_count;
        private String user_name;
        private String wechat_name;
        private String head_img;
        private String contact_type;
        private String contact_info;
        private String status;
        /**
         * user_type, rank_id and rank_name are plain strings; this class maps no value to a
         * meaning, so any branching on them happens in the callers.
         */
        private String user_type;
        private String id_number;
        private String certify_type;
        /**
         * The three certify_type_pic fields are separate strings, not a list, so code that shows
         * or sends them handles each slot by name.
         */
        private String certify_type_pic1;
        private String certify_type_pic2;
        private String certify_type_pic3;
        /**
         * company_name, company_type and business_license are returned exactly as set, including
         * null, with no link to user_type enforced here.
         */
        private String company_name;
        private String company_type;
        private String business_license;
        private String rank_name;
        /**
         * The region ids, country_id through district_id, and the *_name fields below are
         * independent strings; updating one without the other leaves them out of step.
         */
        private String country_id;
        private String province_id;
        private String city_id;
        private String district_id;
        private String country_name;
        private String province_name;
        private String city_name;
        private String district_name;
        private String address;
        private String is_bind_wechat;
        /**
         * token travels in the same object as the profile fields, so anything that serializes the
         * whole DataBean includes it.
         */
        private String token;
        private String rank_id;
        private String is_first_login;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIs_admin_login() {
            return is_admin_login;
        }

        public void setIs_admin_login(String is_admin_login) {
            this.is_admin_login = is_admin_login;
        }

        public MessCountBean getMess_count() {
            return mess_count;
        }

        public void setMess_count(MessCountBean mess_count) {
            this.mess_count = mess_count;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getWechat_name() {
            return wechat_name;
        }

        public void setWechat_name(String wechat_name) {
            this.wechat_name = wechat_name;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getContact_type() {
            return contact_type;
        }

        public void setContact_type(String contact_type) {
            this.contact_type = contact_type;
        }

        public String getContact_info() {
            return contact_info;
        }

        public void setContact_info(String contact_info) {
            this.contact_info = contact_info;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRank_id() {
            return rank_id;
        }

        public void setRank_id(String rank_id) {
            this.rank_id = rank_id;
        }

        public String getIs_first_login() {
            return is_first_login;
        }

        public void setIs_first_login(String is_first_login) {
            this.is_first_login = is_first_login;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getCertify_type() {
            return certify_type;
        }

        public void setCertify_type(String certify_type) {
            this.certify_type = certify_type;
        }

        public String getCertify_type_pic1() {
            return certify_type_pic1;
        }

        public void setCertify_type_pic1(String certify_type_pic1) {
            this.certify_type_pic1 = certify_type_pic1;
        }

        public String getCertify_type_pic2() {
            return certify_type_pic2;
        }

        public void setCertify_type_pic2(String certify_type_pic2) {
            this.certify_type_pic2 = certify_type_pic2;
        }

        public String getCertify_type_pic3() {
            return certify_type_pic3;
        }

        public void setCertify_type_pic3(String certify_type_pic3) {
            this.certify_type_pic3 = certify_type_pic3;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_type() {
            return company_type;
        }

        public void setCompany_type(String company_type) {
            this.company_type = company_type;
        }

        public String getBusiness_license() {
            return business_license;
        }

        public void setBusiness_license(String business_license) {
            this.business_license = business_license;
        }

        public String getRank_name() {
            return rank_name;
        }

        public void setRank_name(String rank_name) {
            this.rank_name = rank_name;
        }

        public String getCountry_id() {
            return country_id;
        }

        public void setCountry_id(String country_id) {
            this.country_id = country_id;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getDistrict_id() {
            return district_id;
        }

        public void setDistrict_id(String district_id) {
            this.district_id = district_id;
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

        public String getIs_bind_wechat() {
            return is_bind_wechat;
        }

        public void setIs_bind_wechat(String is_bind_wechat) {
            this.is_bind_wechat = is_bind_wechat;
        }

        /**
         * Both counts are strings, so a badge or total built from them must parse each one and
         * treat null as absent.
         */
        public static class MessCountBean {

            private String agent_order_mess_count;
            private String examine_mess_count;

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
        }
    }
}
