/*
 * A read-only holder for one contacts answer: code and msg, then DataBean, which pairs the
 * ListBean rows with a PagerBean. Every row field is a String, ids included, so checks compare
 * text, not numbers. Only getters are exposed.
 */
package com.bradano.chuanqi.entity;

import java.util.List;

/**
 * A page of the user's contacts (retailers type_id "1", dealers "2" and "3").
 * Java, since callers use getUser_id().
 */
public class RelationshipBean {

    /**
     * code reads 0 when never set, while msg and data read null.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;
        private PagerBean pager;

        public List<ListBean> getList() {
            return list;
        }

        public PagerBean getPager() {
            return pager;
        }

        /**
         * page_count comes as text; callers check it is a number before parsing.
         */
        public static class PagerBean {

            private String page_count;

            public String getPage_count() {
                return page_count;
            }
        }

        public static class ListBean {

            private String user_id;
            /**
             * type_id is text, so a check has to compare against "1" rather than the int 1; an
             * unset value reads null, so compare with the literal first, as in
             * "1".equals(type_id).
             */
            private String type_id;
            private String user_name;
            private String head_img;
            /**
             * mobile stays a String so that leading zeros and any leading plus sign survive.
             */
            private String mobile;
            private String rank_name;
            private String auth_code;
            private String contact_type_name;
            private String contact_info;
            private String examine_time;
            /**
             * sub_member, first_order_number and first_order_time are Strings like every other
             * field here; any numeric or date use needs parsing, and each can be null.
             */
            private String sub_member;
            private String first_order_number;
            private String first_order_time;

            public String getUser_id() {
                return user_id;
            }

            public String getType_id() {
                return type_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getHead_img() {
                return head_img;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRank_name() {
                return rank_name;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public String getContact_type_name() {
                return contact_type_name;
            }

            public String getContact_info() {
                return contact_info;
            }

            public String getExamine_time() {
                return examine_time;
            }

            public String getSub_member() {
                return sub_member;
            }

            public String getFirst_order_number() {
                return first_order_number;
            }

            public String getFirst_order_time() {
                return first_order_time;
            }
        }
    }
}
