/*
 * Holds the reply for a return order's details, as an envelope with an int code, a message and one
 * DataBean payload. DataBean is a wide record of the return's identifiers, states, money amounts,
 * buyer and recipient contacts, address parts, logistics, payment and the details of any
 * replacement shipment. It refers to itself through goods_info, so each goods row is another
 * DataBean, while gifts use the smaller GiftGoodsBean and the way options use ChooseWayBean. Every
 * method is a plain getter or setter, and an unset field keeps its Java default of 0 or null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/return_goods/returnGoodsInfo, shopping/return_goods/returnGoodsInfo. */
public class GetreturnGoodsInfoBean {

    /**
     * This envelope code is separate from the int code inside DataBean, and the two are read
     * through different getters.
     */
    private int code;
    private String msg;
    /**
     * Null until set, so check it before calling any getter on the return.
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

    /** Return order; also used for its goods rows and gift rows. */
    public static class DataBean {

        /** Order progress state, 0 to 12. */
        private int code;
        /**
         * status and type are ints that read 0 when unset; nothing in this class gives the numbers
         * a meaning.
         */
        private int status;
        private int type;
        /**
         * back_id, back_number and return_sn are three separate identifiers, and the bean never
         * links one to another.
         */
        private String back_id;
        private String back_number;
        private String return_sn;
        /**
         * Times are kept as raw text and never parsed here, so callers that compare or format them
         * must parse them first.
         */
        private String add_time;
        /**
         * status_text, status_name and status_back are text held apart from the numeric status,
         * and nothing keeps them in step when status is set.
         */
        private String status_text;
        private String status_name;
        private String status_back;
        private String back_handle;
        /**
         * Here refund_type is a single String, while in GetorderChooseWayBean it is a list of
         * RefundTypeBean.
         */
        private String refund_type;
        private String refund_reason;
        private String remark;
        private String code_text;
        /**
         * is_new_order and supply_serve_status are String flags, so compare them with equals.
         */
        private String is_new_order;
        private String supply_serve_status;
        private String goods_id;
        private String goods_name;
        private String goods_img;
        private String inventory_unit;
        /**
         * return_number is text, and parsing an empty or non-numeric value throws
         * NumberFormatException.
         */
        private String return_number;
        /**
         * total_money and format_total_money are set separately, so a change to one is not
         * reflected in the other.
         */
        private String total_money;
        private String format_total_money;
        /**
         * These amounts are independent Strings; total_amount is not computed from goods_amount,
         * return_shipping or discount_amount anywhere in this class.
         */
        private String price_refund;
        private String goods_amount;
        private String total_amount;
        private String return_shipping;
        private String discount_amount;
        /**
         * user_name and u_mobile form one contact and consignee and mobile another, so a screen
         * must choose which pair it shows.
         */
        private String user_name;
        private String u_mobile;
        private String consignee;
        private String mobile;
        /**
         * The address parts and shipping_address_text are stored separately, and the bean never
         * joins the parts into the text.
         */
        private String province_name;
        private String city_name;
        private String district_name;
        private String address;
        private String shipping_address_text;
        /**
         * This single choose_way_id can be matched against the choose_way list by comparing
         * ChooseWayBean.choose_way_id with equals.
         */
        private String choose_way_id;
        private String shipping_time;
        /**
         * logistics_name, logistics_number and logistic_code are separate fields, and each may be
         * null if it is never set.
         */
        private String logistics_name;
        private String logistics_number;
        private String logistic_code;
        /**
         * The payment fields are stored as text with no parsing, and payment_time and
         * payment_time_text are not kept in step.
         */
        private String payment_info;
        private String payment_time;
        private String payment_time_text;
        private String payment_way;
        private String pay_status_name;
        private String pledge_status;
        private String complete_time;
        private String cancel_time;
        private String cancel_complete_time;
        /**
         * These balance values are Strings, so summing them needs parsing first, for example new
         * BigDecimal("1.50") plus new BigDecimal("2") gives 3.50.
         */
        private String gold;
        private String integral;
        private String red_envelopes;
        private String balance_gold;
        private String balance_money;
        private String credit_amount;
        /**
         * The replace_ fields describe a separate recipient and tracking for a replacement
         * shipment, apart from consignee and logistics_number.
         */
        private String replace_way;
        private String replace_consignee;
        private String replace_mobile;
        private String replace_address;
        private String replace_delivery_service;
        private String replace_logistics_number;
        private String replace_order_number;
        /**
         * Each goods row is a full DataBean, so a row can hold its own goods_info, and any code
         * that walks the rows recursively needs a stopping rule. Fields a row does not carry stay
         * null or 0.
         */
        private List<DataBean> goods_info;
        /**
         * The way options available for this return, each an id and name pair.
         */
        private List<ChooseWayBean> choose_way;
        /**
         * Gifts use GiftGoodsBean rather than DataBean, so they expose only a name, an image, a
         * unit and a quantity.
         */
        private List<GiftGoodsBean> gift_goods;

        /**
         * This returns the code field of DataBean, which is distinct from the envelope's getCode
         * on GetreturnGoodsInfoBean; getData().getCode() reads this inner value.
         */
        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * Returns 0 when status was never set, the same as a real 0 state.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBack_id() {
            return back_id;
        }

        public void setBack_id(String back_id) {
            this.back_id = back_id;
        }

        public String getBack_number() {
            return back_number;
        }

        public void setBack_number(String back_number) {
            this.back_number = back_number;
        }

        public String getReturn_sn() {
            return return_sn;
        }

        public void setReturn_sn(String return_sn) {
            this.return_sn = return_sn;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getStatus_back() {
            return status_back;
        }

        public void setStatus_back(String status_back) {
            this.status_back = status_back;
        }

        public String getBack_handle() {
            return back_handle;
        }

        public void setBack_handle(String back_handle) {
            this.back_handle = back_handle;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public void setRefund_type(String refund_type) {
            this.refund_type = refund_type;
        }

        public String getRefund_reason() {
            return refund_reason;
        }

        public void setRefund_reason(String refund_reason) {
            this.refund_reason = refund_reason;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCode_text() {
            return code_text;
        }

        public void setCode_text(String code_text) {
            this.code_text = code_text;
        }

        public String getIs_new_order() {
            return is_new_order;
        }

        public void setIs_new_order(String is_new_order) {
            this.is_new_order = is_new_order;
        }

        public String getSupply_serve_status() {
            return supply_serve_status;
        }

        public void setSupply_serve_status(String supply_serve_status) {
            this.supply_serve_status = supply_serve_status;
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

        public String getInventory_unit() {
            return inventory_unit;
        }

        public void setInventory_unit(String inventory_unit) {
            this.inventory_unit = inventory_unit;
        }

        public String getReturn_number() {
            return return_number;
        }

        public void setReturn_number(String return_number) {
            this.return_number = return_number;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getFormat_total_money() {
            return format_total_money;
        }

        public void setFormat_total_money(String format_total_money) {
            this.format_total_money = format_total_money;
        }

        public String getPrice_refund() {
            return price_refund;
        }

        public void setPrice_refund(String price_refund) {
            this.price_refund = price_refund;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getReturn_shipping() {
            return return_shipping;
        }

        public void setReturn_shipping(String return_shipping) {
            this.return_shipping = return_shipping;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getU_mobile() {
            return u_mobile;
        }

        public void setU_mobile(String u_mobile) {
            this.u_mobile = u_mobile;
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

        public String getShipping_address_text() {
            return shipping_address_text;
        }

        public void setShipping_address_text(String shipping_address_text) {
            this.shipping_address_text = shipping_address_text;
        }

        public String getChoose_way_id() {
            return choose_way_id;
        }

        public void setChoose_way_id(String choose_way_id) {
            this.choose_way_id = choose_way_id;
        }

        public String getShipping_time() {
            return shipping_time;
        }

        public void setShipping_time(String shipping_time) {
            this.shipping_time = shipping_time;
        }

        public String getLogistics_name() {
            return logistics_name;
        }

        public void setLogistics_name(String logistics_name) {
            this.logistics_name = logistics_name;
        }

        public String getLogistics_number() {
            return logistics_number;
        }

        public void setLogistics_number(String logistics_number) {
            this.logistics_number = logistics_number;
        }

        public String getLogistic_code() {
            return logistic_code;
        }

        public void setLogistic_code(String logistic_code) {
            this.logistic_code = logistic_code;
        }

        public String getPayment_info() {
            return payment_info;
        }

        public void setPayment_info(String payment_info) {
            this.payment_info = payment_info;
        }

        public String getPayment_time() {
            return payment_time;
        }

        public void setPayment_time(String payment_time) {
            this.payment_time = payment_time;
        }

        public String getPayment_time_text() {
            return payment_time_text;
        }

        public void setPayment_time_text(String payment_time_text) {
            this.payment_time_text = payment_time_text;
        }

        public String getPayment_way() {
            return payment_way;
        }

        public void setPayment_way(String payment_way) {
            this.payment_way = payment_way;
        }

        public String getPay_status_name() {
            return pay_status_name;
        }

        public void setPay_status_name(String pay_status_name) {
            this.pay_status_name = pay_status_name;
        }

        public String getPledge_status() {
            return pledge_status;
        }

        public void setPledge_status(String pledge_status) {
            this.pledge_status = pledge_status;
        }

        public String getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(String complete_time) {
            this.complete_time = complete_time;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public void setCancel_time(String cancel_time) {
            this.cancel_time = cancel_time;
        }

        public String getCancel_complete_time() {
            return cancel_complete_time;
        }

        public void setCancel_complete_time(String cancel_complete_time) {
            this.cancel_complete_time = cancel_complete_time;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getRed_envelopes() {
            return red_envelopes;
        }

        public void setRed_envelopes(String red_envelopes) {
            this.red_envelopes = red_envelopes;
        }

        public String getBalance_gold() {
            return balance_gold;
        }

        public void setBalance_gold(String balance_gold) {
            this.balance_gold = balance_gold;
        }

        public String getBalance_money() {
            return balance_money;
        }

        public void setBalance_money(String balance_money) {
            this.balance_money = balance_money;
        }

        public String getCredit_amount() {
            return credit_amount;
        }

        public void setCredit_amount(String credit_amount) {
            this.credit_amount = credit_amount;
        }

        public String getReplace_way() {
            return replace_way;
        }

        public void setReplace_way(String replace_way) {
            this.replace_way = replace_way;
        }

        public String getReplace_consignee() {
            return replace_consignee;
        }

        public void setReplace_consignee(String replace_consignee) {
            this.replace_consignee = replace_consignee;
        }

        public String getReplace_mobile() {
            return replace_mobile;
        }

        public void setReplace_mobile(String replace_mobile) {
            this.replace_mobile = replace_mobile;
        }

        public String getReplace_address() {
            return replace_address;
        }

        public void setReplace_address(String replace_address) {
            this.replace_address = replace_address;
        }

        public String getReplace_delivery_service() {
            return replace_delivery_service;
        }

        public void setReplace_delivery_service(String replace_delivery_service) {
            this.replace_delivery_service = replace_delivery_service;
        }

        public String getReplace_logistics_number() {
            return replace_logistics_number;
        }

        public void setReplace_logistics_number(String replace_logistics_number) {
            this.replace_logistics_number = replace_logistics_number;
        }

        public String getReplace_order_number() {
            return replace_order_number;
        }

        public void setReplace_order_number(String replace_order_number) {
            this.replace_order_number = replace_order_number;
        }

        /**
         * This returns the stored list itself rather than a copy, so edits made through it change
         * this return; it is null if never set.
         */
        public List<DataBean> getGoods_info() {
            return goods_info;
        }

        /**
         * The list reference is stored as given, so later changes to the caller's list show up
         * here.
         */
        public void setGoods_info(List<DataBean> goods_info) {
            this.goods_info = goods_info;
        }

        public List<ChooseWayBean> getChoose_way() {
            return choose_way;
        }

        public void setChoose_way(List<ChooseWayBean> choose_way) {
            this.choose_way = choose_way;
        }

        /**
         * Like getGoods_info, this returns the live list, or null if it was never set.
         */
        public List<GiftGoodsBean> getGift_goods() {
            return gift_goods;
        }

        public void setGift_goods(List<GiftGoodsBean> gift_goods) {
            this.gift_goods = gift_goods;
        }

        /**
         * One delivery way option; its choose_way_id is what the outer choose_way_id is matched
         * against.
         */
        public static class ChooseWayBean {

            private String choose_way_id;
            private String choose_way_name;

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
        }

        /**
         * A gift row has no goods_id and no price, so gifts cannot be matched to goods_info rows
         * by id using this class alone.
         */
        public static class GiftGoodsBean {

            private String goods_name;
            private String goods_img;
            private String inventory_unit;
            /**
             * The quantity is text, so it must be parsed before any arithmetic.
             */
            private String return_number;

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

            public String getInventory_unit() {
                return inventory_unit;
            }

            public void setInventory_unit(String inventory_unit) {
                this.inventory_unit = inventory_unit;
            }

            public String getReturn_number() {
                return return_number;
            }

            public void setReturn_number(String return_number) {
                this.return_number = return_number;
            }
        }
    }
}
