/*
 * Holds a status code, a message and a data object with a list of packages. Each package carries
 * ids, logistics name and sn, a time, a receive flag, a logistic code, a delivery id and its own
 * list of goods rows, so the data nests three levels deep: data, package, goods. Every value is a
 * string held in a plain field with a getter and setter.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/User/packageList. */
public class GetPackageListBean {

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
         * null rather than empty until set; there is no pager here, so this list is all the data
         * object holds.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String package_id;
            private String ow_id;
            private String logistics_name;
            /**
             * logistics_sn and logistic_code are separate strings; nothing here links or checks
             * them against each other.
             */
            private String logistics_sn;
            /**
             * add_time is a string, so ordering packages by it compares text unless parsed first.
             */
            private String add_time;
            /**
             * is_receive is a string, not a boolean, so callers test it by text; null means never
             * set.
             */
            private String is_receive;
            private String logistic_code;
            private String delivery_id;
            /**
             * Each package owns its own goods list, which is null until set; iterating packages
             * and then goods reaches every row.
             */
            private List<GoodsListBean> goods_list;

            public String getPackage_id() {
                return package_id;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            public String getOw_id() {
                return ow_id;
            }

            public void setOw_id(String ow_id) {
                this.ow_id = ow_id;
            }

            public String getLogistics_name() {
                return logistics_name;
            }

            public void setLogistics_name(String logistics_name) {
                this.logistics_name = logistics_name;
            }

            public String getLogistics_sn() {
                return logistics_sn;
            }

            public void setLogistics_sn(String logistics_sn) {
                this.logistics_sn = logistics_sn;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getIs_receive() {
                return is_receive;
            }

            public void setIs_receive(String is_receive) {
                this.is_receive = is_receive;
            }

            public String getLogistic_code() {
                return logistic_code;
            }

            public void setLogistic_code(String logistic_code) {
                this.logistic_code = logistic_code;
            }

            public String getDelivery_id() {
                return delivery_id;
            }

            public void setDelivery_id(String delivery_id) {
                this.delivery_id = delivery_id;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * One goods row inside a package; number and unit are both strings, so a display such
             * as 2 with its unit joins them as text, and any sum across rows needs parsing.
             */
            public static class GoodsListBean {

                private String goods_name;
                /**
                 * sku_sn is a string returned unchanged; compare it with equals.
                 */
                private String sku_sn;
                private String number;
                private String inventory_unit;

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getSku_sn() {
                    return sku_sn;
                }

                public void setSku_sn(String sku_sn) {
                    this.sku_sn = sku_sn;
                }

                public String getNumber() {
                    return number;
                }

                public void setNumber(String number) {
                    this.number = number;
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
