/*
 * Models an address list: the envelope's data is a list of DataBean entries, each with an id,
 * consignee, mobile, province, city and district names, a street address and an is_default flag.
 * Unlike BuyOrderAddressBean's AddressBean, it has no country fields and no region codes, only
 * names.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/User/addressList. */
public class DealerGetMyAddressBean {

    private int code;
    private String msg;
    /**
     * Null when never set, and a list rather than one object, so callers check it before calling
     * get(i).
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String address_id;
        private String consignee;
        private String mobile;
        /**
         * Only the three region names are kept; a one-line address is built by joining them with
         * address, and under string concatenation a null part becomes the text null.
         */
        private String province_name;
        private String city_name;
        private String district_name;
        private String address;
        /**
         * Kept as a raw string, so picking the default entry means comparing its text; nothing
         * here ensures that only one entry carries it.
         */
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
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

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
