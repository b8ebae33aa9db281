/*
 * Holds one list of application entries: the outer code and msg wrap a DataBean with a DataBeanX
 * list and a last_page string, and each entry nests its own MeetingInfoBean. This MeetingInfoBean
 * is a separate type from the one with the same simple name in MeetingAllotAgentListBean. It holds
 * only a title, a formatted start time and a thumb, so the two types are not interchangeable.
 * Accessors keep and return references unchanged.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class MyMeetingListBean {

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
        /**
         * last_page is text, so using it as a page number means parsing it, for example "3" to 3,
         * and deciding what null or empty means.
         */
        private String last_page;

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

        /**
         * apply_id and apply_sn are two separate identifiers; status_name and allot_price are
         * text, so the price needs parsing before any arithmetic.
         */
        public static class DataBeanX {

            private String apply_id;
            private String apply_sn;
            private String status_name;
            private String allot_price;
            private MeetingInfoBean meeting_info;

            public String getApply_id() {
                return apply_id;
            }

            public void setApply_id(String apply_id) {
                this.apply_id = apply_id;
            }

            public String getApply_sn() {
                return apply_sn;
            }

            public void setApply_sn(String apply_sn) {
                this.apply_sn = apply_sn;
            }

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public String getAllot_price() {
                return allot_price;
            }

            public void setAllot_price(String allot_price) {
                this.allot_price = allot_price;
            }

            public MeetingInfoBean getMeeting_info() {
                return meeting_info;
            }

            public void setMeeting_info(MeetingInfoBean meeting_info) {
                this.meeting_info = meeting_info;
            }

            /**
             * Each entry holds its own instance, so two entries for the same meeting hold separate
             * objects; getMeeting_info returns null when none was set.
             */
            public static class MeetingInfoBean {

                private String meeting_title;
                private String format_meeting_start_time;
                private String thumb;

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

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }
        }
    }
}
