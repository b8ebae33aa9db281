/*
 * Builds a gift-selection payload: a list of goods with an id and a quantity, and one purchase-way
 * object that covers the whole list rather than each goods line. The way object holds its id, a
 * count, an address id and an embedded address with receiver fields. Callers set everything
 * through setters. No field is validated, derived or given a default other than null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Gift selection sent as JSON in sel_goods. */
public class SumSelGiftBean {

    /**
     * The goods list and the single choose_way are set separately, so either may be null while the
     * other is filled.
     */
    private List<GoodsListBean> goods_list;
    /**
     * One way covers all gifts, unlike SumSelBean, where each goods line has its own list of ways.
     */
    private ChooseWayBean choose_way;

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    public ChooseWayBean getChoose_way() {
        return choose_way;
    }

    public void setChoose_way(ChooseWayBean choose_way) {
        this.choose_way = choose_way;
    }

    public static class GoodsListBean {

        private String goods_id;
        /**
         * The quantity is a string here, whereas SumSelBean uses an int for a field of the same
         * name.
         */
        private String goods_number;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }
    }

    public static class ChooseWayBean {

        private String choose_way_id;
        private String count;
        /**
         * Both address_id and address_info can be set, and nothing keeps them consistent, so
         * changing one does not update the other.
         */
        private String address_id;
        /**
         * Null unless set, and separate from the address id above.
         */
        private AddressBean address_info;

        public String getChoose_way_id() {
            return choose_way_id;
        }

        public void setChoose_way_id(String choose_way_id) {
            this.choose_way_id = choose_way_id;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public AddressBean getAddress_info() {
            return address_info;
        }

        public void setAddress_info(AddressBean address_info) {
            this.address_info = address_info;
        }

        /**
         * Plain receiver address fields, all strings, held without formatting or checks.
         */
        public static class AddressBean {

            private String address;
            private String country;
            private String province;
            private String city;
            private String district;
            private String consignee;
            /**
             * Stored as text, so leading zeros or a plus sign are kept exactly as given.
             */
            private String mobile;

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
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
        }
    }
}
