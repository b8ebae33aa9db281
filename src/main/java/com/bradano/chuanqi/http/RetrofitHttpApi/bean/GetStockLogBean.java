/*
 * Models a stock-log reply as plain mutable fields: a status code and message on top, and a
 * DataBean carrying a total, a pager, the log entries and a list of change types. The nested
 * classes only store and return values and never parse, validate or derive anything. Callers
 * therefore turn the count and quantity strings into numbers themselves, and null-check each level
 * before reaching into it.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/User/stockLog. */
public class GetStockLogBean {

    /**
     * An int that starts at 0, so until setCode runs getCode returns 0, which a caller cannot tell
     * apart from a real 0.
     */
    private int code;
    private String msg;
    /**
     * Starts null and getData returns it unchanged, so code reaching for the pager or the lists
     * must check it first.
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
         * Kept as text, while page_count in PagerBean is an int; comparing or summing it needs a
         * parse that copes with non-numeric text.
         */
        private String total_number;
        private PagerBean pager;
        private List<ListBean> list;
        /**
         * Nothing links a ListBean's type_name to a TypeListBean entry; any matching between the
         * two lists is left to the caller.
         */
        private List<TypeListBean> type_list;

        public String getTotal_number() {
            return total_number;
        }

        public void setTotal_number(String total_number) {
            this.total_number = total_number;
        }

        public PagerBean getPager() {
            return pager;
        }

        public void setPager(PagerBean pager) {
            this.pager = pager;
        }

        /**
         * Returns the held list itself, not a copy, so adding or removing through it changes this
         * bean.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<TypeListBean> getType_list() {
            return type_list;
        }

        public void setType_list(List<TypeListBean> type_list) {
            this.type_list = type_list;
        }

        public static class PagerBean {

            /**
             * Starts at 0; a PagerBean whose count was never set reports 0 pages, while a missing
             * pager leaves DataBean.pager null.
             */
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
            private String type_name;
            /**
             * Quantity kept as a String; no parsing happens here, so text such as "12" stays text
             * until the caller converts it.
             */
            private String number;
            private String change_time;
            private String third_expired_product;

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getChange_time() {
                return change_time;
            }

            public void setChange_time(String change_time) {
                this.change_time = change_time;
            }

            public String getThird_expired_product() {
                return third_expired_product;
            }

            public void setThird_expired_product(String third_expired_product) {
                this.third_expired_product = third_expired_product;
            }
        }

        public static class TypeListBean {

            private String change_type;
            private String change_name;

            public String getChange_type() {
                return change_type;
            }

            public void setChange_type(String change_type) {
                this.change_type = change_type;
            }

            public String getChange_name() {
                return change_name;
            }

            public void setChange_name(String change_name) {
                this.change_name = change_name;
            }
        }
    }
}
