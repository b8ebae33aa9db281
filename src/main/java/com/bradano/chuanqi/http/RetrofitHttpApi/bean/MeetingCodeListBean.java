/*
 * Nests one list of DataBeanX entries, a last_page string and a StatusTotalBean of three counters
 * inside a DataBean, which sits under an outer code and message. Getters return the stored objects
 * themselves and setters replace them, with no checks or copies, so every reference field starts
 * as null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class MeetingCodeListBean {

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

        private List<DataBeanX> data;
        private String last_page;
        private StatusTotalBean status_total;

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        public String getLast_page() {
            return last_page;
        }

        public void setLast_page(String last_page) {
            this.last_page = last_page;
        }

        public StatusTotalBean getStatus_total() {
            return status_total;
        }

        public void setStatus_total(StatusTotalBean status_total) {
            this.status_total = status_total;
        }

        /**
         * total, used and wait are three separate strings; nothing here checks that used plus wait
         * equals total, so a consumer cannot rely on that sum holding.
         */
        public static class StatusTotalBean {

            private String total;
            private String used;
            private String wait;

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getUsed() {
                return used;
            }

            public void setUsed(String used) {
                this.used = used;
            }

            public String getWait() {
                return wait;
            }

            public void setWait(String wait) {
                this.wait = wait;
            }
        }

        /**
         * This code field is a String, separate from the outer int code of the same name; is_copy
         * is also text, so any test of it compares or parses a string.
         */
        public static class DataBeanX {

            private String code;
            private String is_copy;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getIs_copy() {
                return is_copy;
            }

            public void setIs_copy(String is_copy) {
                this.is_copy = is_copy;
            }
        }
    }
}
