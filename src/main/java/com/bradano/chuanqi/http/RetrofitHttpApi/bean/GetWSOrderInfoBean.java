/*
 * Models an order reply with a status code and message, and a DataBean holding order identifiers,
 * status, flags, counts and price texts, plus three lists of groups keyed by choose_way_id.
 * way_list nests goods groups, and each goods group nests its own goods lines; order_choose_way
 * and gift_info each nest their own goods lines. The lists share no object references, so entries
 * relate only through equal choose_way_id strings, which callers must match themselves. The
 * classes only store and return values, with no parsing, checks or derived fields, so numbers,
 * flags and prices stay text except code and order_status.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class GetWSOrderInfoBean {

    /**
     * Starts at 0; until setCode runs, getCode returns 0, which cannot be told apart from a real
     * 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set; getData returns it unchanged, so reads of order fields need a null check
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

    public static class DataBean {

        /**
         * order_id, order_sn and buy_id are three separate text identifiers; none is derived from
         * another, and order_id reappears in each GoodsListBean and OwgListBean as an independent
         * copy.
         */
        private String order_id;
        private String order_sn;
        private String buy_id;
        /**
         * Text status with its own name field beside it; setting status leaves status_name
         * unchanged, so the two can drift apart if only one is written.
         */
        private String status;
        private String status_name;
        /**
         * The only int in DataBean, kept alongside the String status; neither is computed from the
         * other, and an unset order_status reads 0.
         */
        private int order_status;
        /**
         * Plain text with no check on allowed values; GoodsListBean has its own handle and
         * package_handle fields, which are stored apart from this one.
         */
        private String order_handle;
        private String order_remark;
        /**
         * Time as raw text; no format is imposed, so sorting or comparing times needs the caller
         * to parse them.
         */
        private String add_time;
        /**
         * user_name and mobile sit at order level, while goods groups, order_choose_way entries
         * and gift_info entries each hold their own consignee and mobile; nothing reconciles them.
         */
        private String user_name;
        private String mobile;
        /**
         * A flag kept as a String, not a boolean, so callers compare text, and when unset it is
         * null rather than false.
         */
        private String is_gift;
        /**
         * is_system_contract and use_sign_system are text flags like is_gift; no value set is
         * enforced and each starts null.
         */
        private String is_system_contract;
        private String use_sign_system;
        /**
         * goods_number through gift_number are five separate count strings; none is computed from
         * the others here.
         */
        private String goods_number;
        /**
         * Total count as text; comparing it with goods_number needs both parsed first, since
         * nothing here relates them.
         */
        private String total_number;
        /**
         * send_number and no_send_number are not derived from total_number: a reply with total 10,
         * sent 4 and unsent 5 is held exactly so, with no mismatch reported.
         */
        private String send_number;
        private String no_send_number;
        private String gift_number;
        /**
         * shipping_free and format_shipping_free are separate fields; setting the raw value does
         * not refresh the formatted one, so code that edits one must set both.
         */
        private String shipping_free;
        private String format_shipping_free;
        /**
         * format_cloud_free, format_goods_amount and format_daan_pay_price have no raw counterpart
         * in this class, so arithmetic on them means parsing the formatted text.
         */
        private String format_cloud_free;
        private String format_goods_amount;
        private String format_daan_pay_price;
        /**
         * Null when no discount object was set; a caller reading the discount or total price must
         * check it first.
         */
        private OrderDiscountsBean order_discounts;
        /**
         * way_list, order_choose_way and gift_info are independent lists; an entry in one matches
         * entries in the others only by equal choose_way_id strings, compared by the caller.
         */
        private List<WayListBean> way_list;
        private List<OrderChooseWayBean> order_choose_way;
        private List<GiftInfoBean> gift_info;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getBuy_id() {
            return buy_id;
        }

        public void setBuy_id(String buy_id) {
            this.buy_id = buy_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        /**
         * Returns the primitive, so there is no null case; 0 comes back both when set to 0 and
         * when never set.
         */
        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_handle() {
            return order_handle;
        }

        public void setOrder_handle(String order_handle) {
            this.order_handle = order_handle;
        }

        public String getOrder_remark() {
            return order_remark;
        }

        public void setOrder_remark(String order_remark) {
            this.order_remark = order_remark;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIs_gift() {
            return is_gift;
        }

        public void setIs_gift(String is_gift) {
            this.is_gift = is_gift;
        }

        public String getIs_system_contract() {
            return is_system_contract;
        }

        public void setIs_system_contract(String is_system_contract) {
            this.is_system_contract = is_system_contract;
        }

        public String getUse_sign_system() {
            return use_sign_system;
        }

        public void setUse_sign_system(String use_sign_system) {
            this.use_sign_system = use_sign_system;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(String goods_number) {
            this.goods_number = goods_number;
        }

        public String getTotal_number() {
            return total_number;
        }

        public void setTotal_number(String total_number) {
            this.total_number = total_number;
        }

        public String getSend_number() {
            return send_number;
        }

        public void setSend_number(String send_number) {
            this.send_number = send_number;
        }

        public String getNo_send_number() {
            return no_send_number;
        }

        public void setNo_send_number(String no_send_number) {
            this.no_send_number = no_send_number;
        }

        public String getGift_number() {
            return gift_number;
        }

        public void setGift_number(String gift_number) {
            this.gift_number = gift_number;
        }

        public String getShipping_free() {
            return shipping_free;
        }

        public void setShipping_free(String shipping_free) {
            this.shipping_free = shipping_free;
        }

        public String getFormat_shipping_free() {
            return format_shipping_free;
        }

        public void setFormat_shipping_free(String format_shipping_free) {
            this.format_shipping_free = format_shipping_free;
        }

        public String getFormat_cloud_free() {
            return format_cloud_free;
        }

        public void setFormat_cloud_free(String format_cloud_free) {
            this.format_cloud_free = format_cloud_free;
        }

        public String getFormat_goods_amount() {
            return format_goods_amount;
        }

        public void setFormat_goods_amount(String format_goods_amount) {
            this.format_goods_amount = format_goods_amount;
        }

        public String getFormat_daan_pay_price() {
            return format_daan_pay_price;
        }

        public void setFormat_daan_pay_price(String format_daan_pay_price) {
            this.format_daan_pay_price = format_daan_pay_price;
        }

        public OrderDiscountsBean getOrder_discounts() {
            return order_discounts;
        }

        public void setOrder_discounts(OrderDiscountsBean order_discounts) {
            this.order_discounts = order_discounts;
        }

        /**
         * Returns the held list itself, not a copy, so changes through it, such as removing a
         * group, alter this DataBean.
         */
        public List<WayListBean> getWay_list() {
            return way_list;
        }

        public void setWay_list(List<WayListBean> way_list) {
            this.way_list = way_list;
        }

        public List<OrderChooseWayBean> getOrder_choose_way() {
            return order_choose_way;
        }

        public void setOrder_choose_way(List<OrderChooseWayBean> order_choose_way) {
            this.order_choose_way = order_choose_way;
        }

        public List<GiftInfoBean> getGift_info() {
            return gift_info;
        }

        public void setGift_info(List<GiftInfoBean> gift_info) {
            this.gift_info = gift_info;
        }

        public static class OrderDiscountsBean {

            /**
             * discounts_price is raw text and format_discounts_price its formatted twin; they are
             * set independently and nothing keeps them equal.
             */
            private String discounts_price;
            private String format_discounts_price;
            /**
             * Not computed from format_goods_amount and the discount; it holds only what was set,
             * so subtracting the values by hand may give a different string.
             */
            private String format_total_price;

            public String getDiscounts_price() {
                return discounts_price;
            }

            public void setDiscounts_price(String discounts_price) {
                this.discounts_price = discounts_price;
            }

            public String getFormat_discounts_price() {
                return format_discounts_price;
            }

            public void setFormat_discounts_price(String format_discounts_price) {
                this.format_discounts_price = format_discounts_price;
            }

            public String getFormat_total_price() {
                return format_total_price;
            }

            public void setFormat_total_price(String format_total_price) {
                this.format_total_price = format_total_price;
            }
        }

        /** Count typed on the screen. */
        public static class WayListBean {

            /**
             * Key of this group: goods_list items carry their own choose_way_id, and
             * order_choose_way and gift_info entries carry one too; nothing forces them to agree.
             */
            private String choose_way_id;
            /**
             * choose_way_name is held here and in GiftInfoBean but not in OrderChooseWayBean, so
             * naming an order_choose_way entry means finding the way_list group with the same id.
             */
            private String choose_way_name;
            /**
             * Text with a setter like every field in this class, so it can be overwritten after
             * the reply is read; parse before using it as a count, and expect null when unset.
             */
            private String et_mun;
            /**
             * Each GoodsListBean in this list has its own owg_list, so goods lines sit two levels
             * below the group; an empty list and a null list both need handling before iterating.
             */
            private List<GoodsListBean> goods_list;

            public String getChoose_way_id() {
                return choose_way_id;
            }

            public void setChoose_way_id(String choose_way_id) {
                this.choose_way_id = choose_way_id;
            }

            public String getChoose_way_name() {
                return choose_way_name;
            }

            public void setChoose_way_name(String choose_way_name) {
                this.choose_way_name = choose_way_name;
            }

            public String getEt_mun() {
                return et_mun;
            }

            public void setEt_mun(String et_mun) {
                this.et_mun = et_mun;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            /**
             * Replaces the list reference wholesale; the previous list is no longer reached
             * through this group.
             */
            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            public static class GoodsListBean {

                /**
                 * order_id, ow_id and choose_way_id repeat the keys of the order and parent group,
                 * and each OwgListBean below repeats them again; the copies are independent
                 * fields, so editing one level is not seen at another.
                 */
                private String order_id;
                private String ow_id;
                private String choose_way_id;
                /**
                 * ship_type is held here and again in each OwgListBean, as text with no check on
                 * its value.
                 */
                private String ship_type;
                /**
                 * handle and package_handle are separate text fields with no check on allowed
                 * values.
                 */
                private String handle;
                private String package_handle;
                /**
                 * is_deliver, is_gift and show_direct_deliver are text flags; null when unset
                 * rather than false.
                 */
                private String is_deliver;
                private String is_gift;
                private String show_direct_deliver;
                /**
                 * delivery_name is text only, with no id field beside it in this class.
                 */
                private String delivery_name;
                /**
                 * ten_is_package is stored here and in each OwgListBean; the two are read
                 * separately and need not match.
                 */
                private String ten_is_package;
                private String add_time;
                /**
                 * consignee, mobile and address form one flat recipient, unlike
                 * OrderChooseWayBean, which splits the address into country, province, city and
                 * district fields.
                 */
                private String consignee;
                private String mobile;
                private String address;
                /**
                 * Goods lines of this group; null and empty lists both have to be handled before
                 * iterating, and the getter returns the held list, not a copy.
                 */
                private List<OwgListBean> owg_list;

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

                public String getChoose_way_id() {
                    return choose_way_id;
                }

                public void setChoose_way_id(String choose_way_id) {
                    this.choose_way_id = choose_way_id;
                }

                public String getShip_type() {
                    return ship_type;
                }

                public void setShip_type(String ship_type) {
                    this.ship_type = ship_type;
                }

                public String getHandle() {
                    return handle;
                }

                public void setHandle(String handle) {
                    this.handle = handle;
                }

                public String getPackage_handle() {
                    return package_handle;
                }

                public void setPackage_handle(String package_handle) {
                    this.package_handle = package_handle;
                }

                public String getIs_deliver() {
                    return is_deliver;
                }

                public void setIs_deliver(String is_deliver) {
                    this.is_deliver = is_deliver;
                }

                public String getIs_gift() {
                    return is_gift;
                }

                public void setIs_gift(String is_gift) {
                    this.is_gift = is_gift;
                }

                public String getShow_direct_deliver() {
                    return show_direct_deliver;
                }

                public void setShow_direct_deliver(String show_direct_deliver) {
                    this.show_direct_deliver = show_direct_deliver;
                }

                public String getDelivery_name() {
                    return delivery_name;
                }

                public void setDelivery_name(String delivery_name) {
                    this.delivery_name = delivery_name;
                }

                public String getTen_is_package() {
                    return ten_is_package;
                }

                public void setTen_is_package(String ten_is_package) {
                    this.ten_is_package = ten_is_package;
                }

                public String getAdd_time() {
                    return add_time;
                }

                public void setAdd_time(String add_time) {
                    this.add_time = add_time;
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

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public List<OwgListBean> getOwg_list() {
                    return owg_list;
                }

                public void setOwg_list(List<OwgListBean> owg_list) {
                    this.owg_list = owg_list;
                }

                public static class OwgListBean {

                    /**
                     * Each OwgListBean carries its own order_id, ow_id and choose_way_id;
                     * filtering lines by these keys compares strings, so "07" and "7" do not
                     * match.
                     */
                    private String order_id;
                    private String ow_id;
                    private String choose_way_id;
                    private String ship_type;
                    /**
                     * goods_name and goods_number are text; the count is not parsed or summed into
                     * any parent total.
                     */
                    private String goods_name;
                    private String goods_number;
                    /**
                     * box is kept as text next to goods_number; nothing converts between them.
                     */
                    private String box;
                    private String is_gift;
                    private String ten_is_package;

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

                    public String getChoose_way_id() {
                        return choose_way_id;
                    }

                    public void setChoose_way_id(String choose_way_id) {
                        this.choose_way_id = choose_way_id;
                    }

                    public String getShip_type() {
                        return ship_type;
                    }

                    public void setShip_type(String ship_type) {
                        this.ship_type = ship_type;
                    }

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

                    public String getBox() {
                        return box;
                    }

                    public void setBox(String box) {
                        this.box = box;
                    }

                    public String getIs_gift() {
                        return is_gift;
                    }

                    public void setIs_gift(String is_gift) {
                        this.is_gift = is_gift;
                    }

                    public String getTen_is_package() {
                        return ten_is_package;
                    }

                    public void setTen_is_package(String ten_is_package) {
                        this.ten_is_package = ten_is_package;
                    }
                }
            }
        }

        public static class OrderChooseWayBean {

            /**
             * OrderChooseWayBean pairs a way id with a recipient and its own goods lines; it has
             * no choose_way_name, so the name comes from a way_list or gift_info entry with the
             * same id.
             */
            private String choose_way_id;
            /**
             * Text flag, independent of the is_deliver stored on each GoodsListBean.
             */
            private String is_deliver;
            private String consignee;
            private String mobile;
            /**
             * Address split into country_name, province_name, city_name, district_name and
             * address; joining them and skipping nulls is up to the caller.
             */
            private String country_name;
            private String province_name;
            private String city_name;
            private String district_name;
            private String address;
            /**
             * Goods lines of this way; the getter returns the held list, which may be null.
             */
            private List<OrderChooseWayGoodsBean> order_choose_way_goods;

            public String getChoose_way_id() {
                return choose_way_id;
            }

            public void setChoose_way_id(String choose_way_id) {
                this.choose_way_id = choose_way_id;
            }

            public String getIs_deliver() {
                return is_deliver;
            }

            public void setIs_deliver(String is_deliver) {
                this.is_deliver = is_deliver;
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

            public List<OrderChooseWayGoodsBean> getOrder_choose_way_goods() {
                return order_choose_way_goods;
            }

            public void setOrder_choose_way_goods(List<OrderChooseWayGoodsBean> order_choose_way_goods) {
                this.order_choose_way_goods = order_choose_way_goods;
            }

            public static class OrderChooseWayGoodsBean {

                private String goods_name;
                /**
                 * Price kept as text, so a sum over lines means parsing each goods_price first.
                 */
                private String goods_price;
                /**
                 * Four count strings, goods_number, send_number, no_send_number and ed_number, are
                 * held as given; with goods 5, sent 2 and unsent 3, the bean neither adds nor
                 * compares them.
                 */
                private String goods_number;
                private String send_number;
                private String no_send_number;
                private String ed_number;
                /**
                 * The unit sits directly on the line here, whereas GetWSOrderInfoAbnormalBean
                 * reaches it through a nested goods_info object.
                 */
                private String inventory_unit;
                /**
                 * Text flag per line, separate from the order-level is_gift in DataBean.
                 */
                private String is_gift;

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public void setGoods_price(String goods_price) {
                    this.goods_price = goods_price;
                }

                public String getGoods_number() {
                    return goods_number;
                }

                public void setGoods_number(String goods_number) {
                    this.goods_number = goods_number;
                }

                public String getSend_number() {
                    return send_number;
                }

                public void setSend_number(String send_number) {
                    this.send_number = send_number;
                }

                public String getNo_send_number() {
                    return no_send_number;
                }

                public void setNo_send_number(String no_send_number) {
                    this.no_send_number = no_send_number;
                }

                public String getEd_number() {
                    return ed_number;
                }

                public void setEd_number(String ed_number) {
                    this.ed_number = ed_number;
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
        }

        public static class GiftInfoBean {

            /**
             * GiftInfoBean mirrors the recipient fields of OrderChooseWayBean but adds
             * choose_way_name and has no is_deliver; its goods lines are OrderWayGoodsBean, a
             * smaller type.
             */
            private String choose_way_id;
            /**
             * Not checked against the choose_way_name of the way_list group that shares this
             * choose_way_id; each is kept as set.
             */
            private String choose_way_name;
            private String consignee;
            private String mobile;
            private String country_name;
            private String province_name;
            private String city_name;
            private String district_name;
            private String address;
            /**
             * Gift goods for this way; null and empty lists both need handling before iterating.
             */
            private List<OrderWayGoodsBean> order_way_goods;

            public String getChoose_way_id() {
                return choose_way_id;
            }

            public void setChoose_way_id(String choose_way_id) {
                this.choose_way_id = choose_way_id;
            }

            public String getChoose_way_name() {
                return choose_way_name;
            }

            public void setChoose_way_name(String choose_way_name) {
                this.choose_way_name = choose_way_name;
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

            public List<OrderWayGoodsBean> getOrder_way_goods() {
                return order_way_goods;
            }

            public void setOrder_way_goods(List<OrderWayGoodsBean> order_way_goods) {
                this.order_way_goods = order_way_goods;
            }

            public static class OrderWayGoodsBean {

                /**
                 * Only name, count and unit, all text; gift lines hold no price or sent counts.
                 */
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
}
