/*
 * Holds a reply made of a numeric code, a message and a data part, each read and written through a
 * plain getter and setter pair with no checks or conversion. The data part carries a total count,
 * a list of entries with goods id, goods name, number, remark and submit time, a second list of
 * goods id and name pairs, and a pager holding the page count. Every count and time inside the
 * data is held as a String, so a caller that needs a number or a date must parse it and handle
 * null or malformed text itself.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class RetailgetReportLogBean {

    /**
     * A primitive int, so a reply that never sets it reads as 0, the Java default for the field.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs, and getData returns it unguarded, so a caller must check for null
     * before reading lists or the pager.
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
         * Held as text, not a number, and nothing here ties it to the size of list.
         */
        private String total_number;
        /**
         * setList stores the reference it is given, so later changes to that list show through
         * getList.
         */
        private List<ListBean> list;
        private List<GoodsListBean> goods_list;
        private PagerBean pager;

        public String getTotal_number() {
            return total_number;
        }

        public void setTotal_number(String total_number) {
            this.total_number = total_number;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<GoodsListBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsListBean> goods_list) {
            this.goods_list = goods_list;
        }

        public PagerBean getPager() {
            return pager;
        }

        public void setPager(PagerBean pager) {
            this.pager = pager;
        }

        public static class PagerBean {

            /**
             * Text as well, so paging code must parse it before comparing it with a page number.
             */
            private String page_count;

            public String getPage_count() {
                return page_count;
            }

            public void setPage_count(String page_count) {
                this.page_count = page_count;
            }
        }

        public static class ListBean {

            private String goods_id;
            private String goods_name;
            private String number;
            private String remark;
            private String submit_time;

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

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSubmit_time() {
                return submit_time;
            }

            public void setSubmit_time(String submit_time) {
                this.submit_time = submit_time;
            }
        }

        /**
         * Holds only the id and name, the same two names ListBean starts with, yet it is a
         * separate type and cannot stand in for a ListBean.
         */
        public static class GoodsListBean {

            private String goods_id;
            private String goods_name;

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
        }
    }
}
