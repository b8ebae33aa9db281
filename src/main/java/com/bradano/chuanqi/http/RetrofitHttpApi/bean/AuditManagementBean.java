/*
 * Holds one page of a list answer: code and msg, then a DataBean with a PagerBean and the ListBean
 * rows. Every field has a getter and setter, so the bean can be filled by a parser or built by
 * hand, and each setter replaces its value in place. Rows carry user fields plus status,
 * submit_time and remark, all as Strings.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/User/examineList, api/User/recommendParentList. */
public class AuditManagementBean {

    /**
     * code is an int, so it reads 0 until set; msg and data read null.
     */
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
         * pager and list are set independently, so one can be present while the other is null, and
         * each needs its own null check.
         */
        private PagerBean pager;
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

        public static class PagerBean {

            /**
             * page_count is text; Integer.parseInt("3") gives 3, while a null or non-numeric value
             * throws NumberFormatException, so check it before parsing.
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

            private String user_id;
            /**
             * status is a String, so "1", "01" and " 1" are all different values here; compare it
             * as exact text.
             */
            private String status;
            private String user_name;
            private String mobile;
            private String head_img;
            private String contact_type_name;
            private String contact_info;
            /**
             * submit_time stays as text; sorting rows by it as Strings matches time order only
             * when every value has the same fixed-width format.
             */
            private String submit_time;
            private String remark;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public String getContact_type_name() {
                return contact_type_name;
            }

            public void setContact_type_name(String contact_type_name) {
                this.contact_type_name = contact_type_name;
            }

            public String getContact_info() {
                return contact_info;
            }

            public void setContact_info(String contact_info) {
                this.contact_info = contact_info;
            }

            public String getSubmit_time() {
                return submit_time;
            }

            public void setSubmit_time(String submit_time) {
                this.submit_time = submit_time;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
