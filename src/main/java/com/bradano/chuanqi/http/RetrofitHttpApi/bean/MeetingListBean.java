/*
 * Holds a list of meeting entries wrapped twice: the outer object carries code, msg and a
 * DataBean, and the DataBean carries only the DataBeanX list. Unlike the other list holders here,
 * this DataBean has no last_page field, so nothing in it tells a caller whether more entries
 * exist. Accessors store and return references as given, with no validation or copying.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class MeetingListBean {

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
     * data stays null until set; a null list and an empty list are distinct states that callers
     * need to handle separately.
     */
    public static class DataBean {

        /**
         * getData returns this same list object, so changes made through it are shared with the
         * holder.
         */
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        /**
         * Every field is a String, including the id, the image and share links and the three time
         * texts; the times are stored already formatted and nothing here parses or orders them, so
         * an apply end earlier than its start is kept as given.
         */
        public static class DataBeanX {

            private String meeting_id;
            private String meeting_title;
            private String meeting_abstract;
            private String thumb;
            private String share_url;
            private String format_meeting_start_time;
            private String format_apply_start_time;
            private String format_apply_end_time;

            public String getMeeting_id() {
                return meeting_id;
            }

            public void setMeeting_id(String meeting_id) {
                this.meeting_id = meeting_id;
            }

            public String getMeeting_title() {
                return meeting_title;
            }

            public void setMeeting_title(String meeting_title) {
                this.meeting_title = meeting_title;
            }

            public String getMeeting_abstract() {
                return meeting_abstract;
            }

            public void setMeeting_abstract(String meeting_abstract) {
                this.meeting_abstract = meeting_abstract;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getFormat_meeting_start_time() {
                return format_meeting_start_time;
            }

            public void setFormat_meeting_start_time(String format_meeting_start_time) {
                this.format_meeting_start_time = format_meeting_start_time;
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
    }
}
