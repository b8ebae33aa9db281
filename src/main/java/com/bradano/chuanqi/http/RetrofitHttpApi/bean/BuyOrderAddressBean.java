/*
 * Models the order address reply: the envelope's DataBean holds one AddressBean with an address
 * id, consignee, mobile, region codes for country, province, city and district, the matching
 * region names, and a street address line. Each region appears twice, as a code field and as a
 * *_name field, and nothing here keeps the two consistent. Reading any part goes through
 * getData().getAddress(), and either step returns null when its field is unset.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/gift/getBuyOrderAddress, shopping/gift/getBuyOrderAddress. */
public class BuyOrderAddressBean {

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
         * Null until set, so callers check it before reading any address field.
         */
        private AddressBean address;

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public static class AddressBean {

            /**
             * Kept as a String id; no numeric checks apply.
             */
            private String address_id;
            private String consignee;
            private String mobile;
            /**
             * country, province, city and district hold region identifiers as strings; the *_name
             * fields below hold a separate string for each level.
             */
            private String country;
            private String province;
            private String city;
            private String district;
            /**
             * Set independently of the matching code field. To form one line, a caller joins the
             * four names and address, and under string concatenation a null part becomes the text
             * null, e.g. "A" + null gives "Anull".
             */
            private String country_name;
            private String province_name;
            private String city_name;
            private String district_name;
            /**
             * Shares its name with the enclosing AddressBean type and with the DataBean.address
             * field, but is a plain String; getAddress() on AddressBean returns this String, while
             * getAddress() on DataBean returns the AddressBean.
             */
            private String address;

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

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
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
        }
    }
}
