/*
 * Mutable holder for a three-level result: a top-level int code and message, then a DataBean
 * carrying a list of per-user rows, a last_page value, a surplus_allot_num value and one
 * MeetingInfoBean. The types nest strictly: the outer object owns a DataBean, which owns a list of
 * DataBeanX rows and one MeetingInfoBean. Each level exposes its fields through getters and
 * setters that store and return references unchanged. No method validates, converts or copies
 * anything, so every field keeps whatever was last set: null for references and 0 for code until
 * then.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/**
 * code is a primitive int, so it reads 0 when never set, while msg and data stay null; callers
 * must check data for null before walking into the nested list.
 */
public class MeetingAllotAgentListBean {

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

    /**
     * Every value at this level is a String, including last_page and surplus_allot_num, so a
     * caller needing a number must parse it and decide how to treat null, empty or non-numeric
     * text.
     */
    public static class DataBean {

        /**
         * getData hands back this same list object, so changes a caller makes to it are seen by
         * every later getData call.
         */
        private List<DataBeanX> data;
        private String last_page;
        private String surplus_allot_num;
        private MeetingInfoBean meeting_info;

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

        public String getSurplus_allot_num() {
            return surplus_allot_num;
        }

        public void setSurplus_allot_num(String surplus_allot_num) {
            this.surplus_allot_num = surplus_allot_num;
        }

        public MeetingInfoBean getMeeting_info() {
            return meeting_info;
        }

        public void setMeeting_info(MeetingInfoBean meeting_info) {
            this.meeting_info = meeting_info;
        }

        /**
         * Holds one title and four preformatted time strings; nothing here parses them or checks
         * that any start comes before its end.
         */
        public static class MeetingInfoBean {

            private String meeting_title;
            private String format_meeting_start_time;
            private String format_meeting_end_time;
            private String format_apply_start_time;
            private String format_apply_end_time;

            public String getMeeting_title() {
                return meeting_title;
            }

            public void setMeeting_title(String meeting_title) {
                this.meeting_title = meeting_title;
            }

            public String getFormat_meeting_start_time() {
                return format_meeting_start_time;
            }

            public void setFormat_meeting_start_time(String format_meeting_start_time) {
                this.format_meeting_start_time = format_meeting_start_time;
            }

            public String getFormat_meeting_end_time() {
                return format_meeting_end_time;
            }

            public void setFormat_meeting_end_time(String format_meeting_end_time) {
                this.format_meeting_end_time = format_meeting_end_time;
            }

            public String getFormat_apply_start_time() {
                return format_apply_start_time;
            }

            public void setFormat_apply_start_time(String format_apply_start_time) {
                this.format_apply_start_time = format_apply_start_time;
            }

            public String getFormat_apply_end_time() {
                return format_apply_end_time;
            }

            public void setFormat_apply_end_time(String format_apply_end_time) {
                this.format_apply_end_time = format_apply_end_time;
            }
        }

        /**
         * One row per user; the counts and allot_percentage are all kept as text, and nothing here
         * derives allot_percentage from the counts, so a row with meeting_apply_num "10" and
         * meeting_allot_num "4" carries only the percentage that was set, if any.
         */
        public static class DataBeanX {

            private String user_id;
            private String user_name;
            private String wechat_name;
            private String head_img;
            private String mobile;
            private String rank_name;
            private String meeting_apply_num;
            private String meeting_allot_num;
            private String allot_percentage;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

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

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getRank_name() {
                return rank_name;
            }

            public void setRank_name(String rank_name) {
                this.rank_name = rank_name;
            }

            public String getMeeting_apply_num() {
                return meeting_apply_num;
            }

            public void setMeeting_apply_num(String meeting_apply_num) {
                this.meeting_apply_num = meeting_apply_num;
            }

            public String getMeeting_allot_num() {
                return meeting_allot_num;
            }

            public void setMeeting_allot_num(String meeting_allot_num) {
                this.meeting_allot_num = meeting_allot_num;
            }

            public String getAllot_percentage() {
                return allot_percentage;
            }

            public void setAllot_percentage(String allot_percentage) {
                this.allot_percentage = allot_percentage;
            }
        }
    }
}
