/*
 * Models an order reply in a flat shape: a status code and message, and a DataBean with an order
 * number, remark, status, recipient, split address fields, totals as text and a list of product
 * lines. Each product line's unit sits one level deeper, in GoodsInfoBean. The classes only store
 * and return values, and none parses, validates or derives a field. Quantities and amounts
 * therefore stay Strings for the caller to convert, and each nested object may be null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class GetWSOrderInfoAbnormalBean {

    /**
     * Starts at 0 and is an int, unlike every other scalar in this file, which is a String.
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

        private String t_order_sn;
        private String remark;
        /**
         * status and status_name are stored separately, so nothing keeps the name in step with the
         * code; setting one leaves the other as it was.
         */
        private String status;
        private String status_name;
        private String add_time;
        private String consignee;
        private String mobile;
        /**
         * The address is split across province_name, city_name, district_name and address with no
         * joined form; building one line means concatenating them and handling any that are null.
         */
        private String province_name;
        private String city_name;
        private String district_name;
        private String address;
        /**
         * total_number and order_amount are text; nothing checks that total_number matches the
         * number values in order_product, so a reply with 3 here and lines of 1 and 1 is kept as
         * given.
         */
        private String total_number;
        private String order_amount;
        private List<OrderProductBean> order_product;

        public String getT_order_sn() {
            return t_order_sn;
        }

        public void setT_order_sn(String t_order_sn) {
            this.t_order_sn = t_order_sn;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public String getTotal_number() {
            return total_number;
        }

        public void setTotal_number(String total_number) {
            this.total_number = total_number;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }

        /**
         * Returns the held list, not a copy, and may be null; iterate only after a null check.
         */
        public List<OrderProductBean> getOrder_product() {
            return order_product;
        }

        public void setOrder_product(List<OrderProductBean> order_product) {
            this.order_product = order_product;
        }

        public static class OrderProductBean {

            private String goods_name;
            private String number;
            /**
             * goods_info can be null while the product line exists, so reaching inventory_unit
             * takes a check at two levels: the line's goods_info, then the unit string itself.
             */
            private GoodsInfoBean goods_info;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public GoodsInfoBean getGoods_info() {
                return goods_info;
            }

            public void setGoods_info(GoodsInfoBean goods_info) {
                this.goods_info = goods_info;
            }

            public static class GoodsInfoBean {

                /**
                 * The only field in GoodsInfoBean; nothing here joins this unit to the line's
                 * number, so any text combining count and unit is assembled by the caller.
                 */
                private String inventory_unit;

                public String getInventory_unit() {
                    return inventory_unit;
                }

                public void setInventory_unit(String inventory_unit) {
                    this.inventory_unit = inventory_unit;
                }
            }
        }

        public static class WayListBean {

            /**
             * Shares its field names with the WayListBean in GetWSOrderInfoBean, but goods_list
             * here holds OrderProductBean items, so the two are distinct types and one cannot
             * stand in for the other.
             */
            private String choose_way_id;
            private String choose_way_name;
            private String et_mun;
            private List<OrderProductBean> goods_list;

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

            public List<OrderProductBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<OrderProductBean> goods_list) {
                this.goods_list = goods_list;
            }
        }
    }
}
