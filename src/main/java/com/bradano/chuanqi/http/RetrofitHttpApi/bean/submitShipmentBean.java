/*
 * Holds a response envelope whose data block describes one shipment record. The block has ids,
 * goods fields, a receiver's contact and address, and a list of per-goods lines. A reader checks
 * code and msg before trusting data, which is null when no block was set. Every value inside data
 * is a String, numbers and flags included, so sums or comparisons need a parse that copes with
 * null or non-numeric text. The goods fields appear both on DataBean itself and on each
 * OrderWayGoodsBean in the list, and nothing here keeps the two in step.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class submitShipmentBean {

    /**
     * Defaults to 0 when never set, which looks the same as an explicit 0; msg and data default to
     * null.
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
         * The id fields are kept as text, so an id with leading zeros or letters passes through
         * unchanged and is compared only as a string.
         */
        private String be_from;
        private String choose_my_id;
        private String choose_way_id;
        private String order_id;
        private String ow_id;
        /**
         * send_number and goods_number are both text. Compared as strings, "10" sorts below "9",
         * so parse both to numbers before any arithmetic or ordering.
         */
        private String send_number;
        private String goods_number;
        private String goods_name;
        private String goods_img;
        /**
         * goods_price and format_goods_price are separate fields with no link in this class.
         * Setting one leaves the other as it was, so a price change must set both if both are
         * shown.
         */
        private String goods_price;
        private String format_goods_price;
        /**
         * A flag held as a string: its test compares the exact text sent, and a missing value
         * reads as null rather than false.
         */
        private String is_gift;
        /**
         * Receiver contact and address fields. Nothing here checks their format or length; they
         * are stored exactly as set.
         */
        private String consignee;
        private String mobile;
        /**
         * The region appears twice: province, city and district hold one value each, and the _name
         * fields hold another. No code here keeps the two sets consistent, so a change to one set
         * must also be made to the other.
         */
        private String country;
        private String province;
        private String city;
        private String district;
        private String province_name;
        private String city_name;
        private String district_name;
        private String address;
        /**
         * Null when the key is absent, and possibly empty, so a loop over it checks for null
         * first. The getter returns this same list reference, so adding or removing through it
         * changes this bean.
         */
        private List<OrderWayGoodsBean> order_way_goods;

        public String getBe_from() {
            return be_from;
        }

        public void setBe_from(String be_from) {
            this.be_from = be_from;
        }

        public String getChoose_my_id() {
            return choose_my_id;
        }

        public void setChoose_my_id(String choose_my_id) {
            this.choose_my_id = choose_my_id;
        }

        public String getChoose_way_id() {
            return choose_way_id;
        }

        public void setChoose_way_id(String choose_way_id) {
            this.choose_way_id = choose_way_id;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOw_id() {
            return ow_id;
        }

        public void setOw_id(String ow_id) {
            this.ow_id = ow_id;
        }

        public String getSend_number() {
            return send_number;
        }

        public void setSend_number(String send_number) {
            this.send_number = send_number;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getFormat_goods_price() {
            return format_goods_price;
        }

        public void setFormat_goods_price(String format_goods_price) {
            this.format_goods_price = format_goods_price;
        }

        public String getIs_gift() {
            return is_gift;
        }

        public void setIs_gift(String is_gift) {
            this.is_gift = is_gift;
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

        public List<OrderWayGoodsBean> getOrder_way_goods() {
            return order_way_goods;
        }

        public void setOrder_way_goods(List<OrderWayGoodsBean> order_way_goods) {
            this.order_way_goods = order_way_goods;
        }

        /**
         * One goods line in order_way_goods. It repeats the goods fields of DataBean but has
         * seed_number where DataBean has send_number.
         */
        public static class OrderWayGoodsBean {

            private String goods_name;
            private String goods_img;
            private String goods_number;
            /**
             * Text like the other counts here, so it must be parsed before arithmetic; a null or
             * non-numeric value would make Integer.parseInt throw.
             */
            private String seed_number;
            /**
             * As on DataBean, the raw and formatted prices are independent fields and neither is
             * derived from the other.
             */
            private String goods_price;
            private String format_goods_price;
            private String is_gift;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getSeed_number() {
                return seed_number;
            }

            public void setSeed_number(String seed_number) {
                this.seed_number = seed_number;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getFormat_goods_price() {
                return format_goods_price;
            }

            public void setFormat_goods_price(String format_goods_price) {
                this.format_goods_price = format_goods_price;
            }

            public String getIs_gift() {
                return is_gift;
            }

            public void setIs_gift(String is_gift) {
                this.is_gift = is_gift;
            }
        }
    }
}
