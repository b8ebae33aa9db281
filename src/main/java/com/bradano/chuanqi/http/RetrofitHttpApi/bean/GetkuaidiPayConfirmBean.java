/*
 * Carries the kuaidiPayConfirm reply shared by the four endpoints listed below, as a status code,
 * a message and one DataBean. The DataBean gathers a single goods line, a shipping choice, a
 * consignee address in both code and name form, a fee block, an order block and two goods lists.
 * Values are stored and returned as given, with no computation, validation or copying in between.
 * The four nested types are static and reached through DataBean, for example
 * GetkuaidiPayConfirmBean.DataBean.ErpFreeBean, which keeps them distinct from the same-named
 * types in GetkuaidiPayConfirmBeanErp.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/User/kuaidiPayConfirm, shopping/Order/kuaidiPayConfirm, shopping/order_retail_erp/kuaidiPayConfirmWithGift, api/gift/kuaidiPayConfirm. */
public class GetkuaidiPayConfirmBean {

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
     * Flattens one goods line (goods_id through inventory_unit) at the top level next to the
     * order_way_goods list; nothing here keeps the top-level goods fields in step with the list
     * entries.
     */
    public static class DataBean {

        private String order_id;
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String goods_number;
        /**
         * Prices, counts and weights in this class are all Strings, so a caller doing sums must
         * parse them, and Integer.parseInt or Double.parseDouble throws on null or non-numeric
         * text.
         */
        private String goods_price;
        private String inventory_unit;
        /**
         * shipping_free, shipping_id, shipping_way and choose_way_id are four independent strings,
         * and this class applies no rule that links them.
         */
        private String shipping_free;
        private String shipping_id;
        private String shipping_way;
        private String choose_way_id;
        private String consignee;
        private String mobile;
        /**
         * Each region appears twice: country, province, city and district hold one form and the
         * matching *_name fields hold another; the two are set independently, so updating one does
         * not change its partner.
         */
        private String country;
        private String province;
        private String city;
        private String district;
        private String country_name;
        private String province_name;
        private String city_name;
        private String district_name;
        /**
         * Free text kept separate from the region fields, so a full address line has to be joined
         * from the name fields and this one in whatever order the caller chooses.
         */
        private String address;
        /**
         * A String flag, not a boolean, so any test must compare text and allow for null; this
         * class sets no default.
         */
        private String has_delivery_order;
        /**
         * insured_price and total_weight are raw strings, and this class enforces no unit or
         * format on them.
         */
        private String insured_price;
        private String total_weight;
        /**
         * A count held as text, so zero, an empty string and null are three distinct states that a
         * caller must handle.
         */
        private String gift_number;
        /**
         * Null when absent, so calling erp_free.getTotal_fee() without a check throws
         * NullPointerException.
         */
        private ErpFreeBean erp_free;
        /**
         * Its order_id is a separate field from DataBean.order_id, and nothing here checks that
         * the two match.
         */
        private OrderInfoBean order_info;
        /**
         * Entries are GoodsListBean, the seven-field type that carries goods_id, goods_price and
         * is_gift, not OrderWayGoodsBean.
         */
        private List<GoodsListBean> order_way_goods;
        /**
         * Entries are OrderWayGoodsBean, which has only a name, a number and a unit, so these rows
         * carry no id, image or price.
         */
        private List<OrderWayGoodsBean> gift_info;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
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

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getInventory_unit() {
            return inventory_unit;
        }

        public void setInventory_unit(String inventory_unit) {
            this.inventory_unit = inventory_unit;
        }

        public String getShipping_free() {
            return shipping_free;
        }

        public void setShipping_free(String shipping_free) {
            this.shipping_free = shipping_free;
        }

        public String getShipping_id() {
            return shipping_id;
        }

        public void setShipping_id(String shipping_id) {
            this.shipping_id = shipping_id;
        }

        public String getShipping_way() {
            return shipping_way;
        }

        public void setShipping_way(String shipping_way) {
            this.shipping_way = shipping_way;
        }

        public String getChoose_way_id() {
            return choose_way_id;
        }

        public void setChoose_way_id(String choose_way_id) {
            this.choose_way_id = choose_way_id;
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

        public String getHas_delivery_order() {
            return has_delivery_order;
        }

        public void setHas_delivery_order(String has_delivery_order) {
            this.has_delivery_order = has_delivery_order;
        }

        public String getInsured_price() {
            return insured_price;
        }

        public void setInsured_price(String insured_price) {
            this.insured_price = insured_price;
        }

        public String getTotal_weight() {
            return total_weight;
        }

        public void setTotal_weight(String total_weight) {
            this.total_weight = total_weight;
        }

        public String getGift_number() {
            return gift_number;
        }

        public void setGift_number(String gift_number) {
            this.gift_number = gift_number;
        }

        public ErpFreeBean getErp_free() {
            return erp_free;
        }

        public void setErp_free(ErpFreeBean erp_free) {
            this.erp_free = erp_free;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoBean order_info) {
            this.order_info = order_info;
        }

        /**
         * Returns the stored list itself, so changes made through it change this bean; it returns
         * null if the list was never set.
         */
        public List<GoodsListBean> getOrder_way_goods() {
            return order_way_goods;
        }

        public void setOrder_way_goods(List<GoodsListBean> order_way_goods) {
            this.order_way_goods = order_way_goods;
        }

        /**
         * Returns the live list, or null when unset; no empty list is substituted for null.
         */
        public List<OrderWayGoodsBean> getGift_info() {
            return gift_info;
        }

        public void setGift_info(List<OrderWayGoodsBean> gift_info) {
            this.gift_info = gift_info;
        }

        /**
         * A fee block holding a raw total, a formatted total and a shipping total as text; the
         * formatted value is stored separately and is not computed from total_fee.
         */
        public static class ErpFreeBean {

            private String total_fee;
            private String format_total_fee;
            private String total_shipping_fee;

            public String getTotal_fee() {
                return total_fee;
            }

            public void setTotal_fee(String total_fee) {
                this.total_fee = total_fee;
            }

            public String getFormat_total_fee() {
                return format_total_fee;
            }

            public void setFormat_total_fee(String format_total_fee) {
                this.format_total_fee = format_total_fee;
            }

            public String getTotal_shipping_fee() {
                return total_shipping_fee;
            }

            public void setTotal_shipping_fee(String total_shipping_fee) {
                this.total_shipping_fee = total_shipping_fee;
            }
        }

        /**
         * Has only three fields; is_erp_gift is text, so a check against it compares strings and
         * must allow for null.
         */
        public static class OrderInfoBean {

            private String order_id;
            private String sell_id;
            private String is_erp_gift;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getSell_id() {
                return sell_id;
            }

            public void setSell_id(String sell_id) {
                this.sell_id = sell_id;
            }

            public String getIs_erp_gift() {
                return is_erp_gift;
            }

            public void setIs_erp_gift(String is_erp_gift) {
                this.is_erp_gift = is_erp_gift;
            }
        }

        /**
         * The element type of order_way_goods; besides the top-level goods fields it adds is_gift.
         */
        public static class GoodsListBean {

            /**
             * Uses the same key names as the DataBean top-level goods fields but is a separate
             * object per list entry, so changing one entry leaves the top-level copy untouched.
             */
            private String goods_id;
            private String goods_name;
            private String goods_img;
            private String goods_number;
            private String goods_price;
            private String inventory_unit;
            /**
             * A text flag, while the Erp variant stores the same key as an int, so code shared
             * between the two beans must convert it.
             */
            private String is_gift;

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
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

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getInventory_unit() {
                return inventory_unit;
            }

            public void setInventory_unit(String inventory_unit) {
                this.inventory_unit = inventory_unit;
            }

            public String getIs_gift() {
                return is_gift;
            }

            public void setIs_gift(String is_gift) {
                this.is_gift = is_gift;
            }
        }

        /**
         * The element type of gift_info: three text fields and no goods id.
         */
        public static class OrderWayGoodsBean {

            private String goods_name;
            private String goods_number;
            private String inventory_unit;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getInventory_unit() {
                return inventory_unit;
            }

            public void setInventory_unit(String inventory_unit) {
                this.inventory_unit = inventory_unit;
            }
        }
    }
}
