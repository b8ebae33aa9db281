/*
 * Holds a status code, a message and a paged data object: a pager with a page count and a list of
 * delivery entries, each with goods name, count, status name and time as strings. Only the page
 * count is numeric; the other values are strings with no parsing. All members are plain getters
 * and setters.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/User/deliveryList. */
public class GetDeliveryListBean {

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

        private PagerBean pager;
        /**
         * The list is null rather than empty until set; the setter keeps the caller's list itself,
         * so later edits to it show here.
         */
        private List<ListBean> list;

        public PagerBean getPager() {
            return pager;
        }

        public void setPager(PagerBean pager) {
            this.pager = pager;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * page_count is an int, so when never set it reads as 0 rather than null; a caller cannot
         * tell a missing count from a real zero.
         */
        public static class PagerBean {

            private int page_count;

            public int getPage_count() {
                return page_count;
            }

            public void setPage_count(int page_count) {
                this.page_count = page_count;
            }
        }

        public static class ListBean {

            private String goods_name;
            /**
             * goods_number and add_time are strings, so counting or sorting by them requires
             * parsing first.
             */
            private String goods_number;
            private String status_name;
            private String add_time;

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
        }
    }
}
