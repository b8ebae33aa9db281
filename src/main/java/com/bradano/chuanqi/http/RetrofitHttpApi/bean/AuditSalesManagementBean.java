/*
 * Holds one page of an application list: code and msg, then a DataBean with last_page, a PagerBean
 * and the ListBean rows. Each row nests an ApplyUserBean holding a mobile and a head_img. Every
 * field has a getter and setter. last_page and pager.page_count are kept as two separate Strings.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/retail_to_reseller/index. */
public class AuditSalesManagementBean {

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
         * last_page sits beside pager rather than inside it, and nothing in this class keeps it
         * equal to page_count, so the two can disagree and code paging through results should read
         * just one of them.
         */
        private String last_page;
        private PagerBean pager;
        private List<ListBean> list;

        public String getLast_page() {
            return last_page;
        }

        public void setLast_page(String last_page) {
            this.last_page = last_page;
        }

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
             * page_count is text; parse it before comparing with a page index, and guard against
             * null, since Integer.parseInt(null) throws NumberFormatException.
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

            /**
             * apply_id, auditor_id and user_id are three separate text ids on a row; because all
             * of them are Strings, passing one where another belongs still compiles.
             */
            private String apply_id;
            private String auditor_id;
            private String user_id;
            /**
             * status and status_desc are two Strings with separate setters; nothing in this class
             * keeps them consistent with each other.
             */
            private String status;
            private String status_desc;
            private String remark;
            /**
             * apply_user reads null when the nested object was not set, so
             * getApply_user().getMobile() throws a NullPointerException in that case.
             */
            private ApplyUserBean apply_user;

            public String getApply_id() {
                return apply_id;
            }

            public void setApply_id(String apply_id) {
                this.apply_id = apply_id;
            }

            public String getAuditor_id() {
                return auditor_id;
            }

            public void setAuditor_id(String auditor_id) {
                this.auditor_id = auditor_id;
            }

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

            public String getStatus_desc() {
                return status_desc;
            }

            public void setStatus_desc(String status_desc) {
                this.status_desc = status_desc;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public ApplyUserBean getApply_user() {
                return apply_user;
            }

            public void setApply_user(ApplyUserBean apply_user) {
                this.apply_user = apply_user;
            }

            public static class ApplyUserBean {

                /**
                 * mobile stays a String so that leading zeros and any leading plus sign survive.
                 */
                private String mobile;
                private String head_img;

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
            }
        }
    }
}
