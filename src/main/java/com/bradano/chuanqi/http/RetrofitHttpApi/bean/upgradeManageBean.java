/*
 * Holds a response whose data is a list of DataBean entries, each with a description, a
 * preformatted creation time and its own list of LogListBean steps. The lists nest two levels
 * deep: data, then log_list inside each entry. Either list is null when never set. Times arrive
 * already formatted as text, so this class neither parses nor sorts them, and list order is the
 * order that was set.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class upgradeManageBean {

    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String desc;
        /**
         * A display string, not a timestamp. Sorting entries by it compares text, which follows
         * time order only if the format does.
         */
        private String format_create_time;
        private List<LogListBean> log_list;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFormat_create_time() {
            return format_create_time;
        }

        public void setFormat_create_time(String format_create_time) {
            this.format_create_time = format_create_time;
        }

        public List<LogListBean> getLog_list() {
            return log_list;
        }

        public void setLog_list(List<LogListBean> log_list) {
            this.log_list = log_list;
        }

        /**
         * One step of an entry's history, with a status text and its own formatted time, both
         * stored as given.
         */
        public static class LogListBean {

            private String status_desc;
            private String format_create_time;

            public String getStatus_desc() {
                return status_desc;
            }

            public void setStatus_desc(String status_desc) {
                this.status_desc = status_desc;
            }

            public String getFormat_create_time() {
                return format_create_time;
            }

            public void setFormat_create_time(String format_create_time) {
                this.format_create_time = format_create_time;
            }
        }
    }
}
