/*
 * Models a paged record list: the envelope's DataBean holds last_page, a StatusTotalBean of total,
 * used and wait counts, and a list of DataBeanX rows. Each row has a user name, a wechat name, a
 * mobile number and a formatted reward time. All values, counts included, are kept as strings, and
 * no method computes anything from them.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of meeting/meeting_invite/giftRecord. */
public class CodeListgiftRecordBean {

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
         * A String, so paging code parses it, e.g. Integer.parseInt("5") gives 5, and treats null
         * as absent, since parsing null throws NumberFormatException.
         */
        private String last_page;
        private StatusTotalBean status_total;
        private List<DataBeanX> data;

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

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        /**
         * Three independent strings; nothing here checks that used plus wait equals total, so a
         * caller summing them must parse each first, e.g. "3" and "4" parse to 3 and 4 for a sum
         * of 7.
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

        public static class DataBeanX {

            private String user_name;
            /**
             * user_name and wechat_name are separate fields, and either may be null when unset.
             */
            private String wechat_name;
            private String mobile;
            /**
             * Stored and returned as a string; no date parsing happens here.
             */
            private String format_gift_reward_time;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getWechat_name() {
                return wechat_name;
            }

            public void setWechat_name(String wechat_name) {
                this.wechat_name = wechat_name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getFormat_gift_reward_time() {
                return format_gift_reward_time;
            }

            public void setFormat_gift_reward_time(String format_gift_reward_time) {
                this.format_gift_reward_time = format_gift_reward_time;
            }
        }
    }
}
