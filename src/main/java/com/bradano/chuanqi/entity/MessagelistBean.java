/*
 * Holds one message-list answer as read-only getters over nested types: MessagelistBean carries
 * code, msg and a DataBeanX, which holds two lists of rows. DataBean rows carry no message field
 * of their own. Their content sits in the nested member_message, order_info and user_review
 * objects. There are no setters, so nothing in these classes changes a value once it is set.
 */
package com.bradano.chuanqi.entity;

import java.util.List;

/**
 * A page of the user's messages: plain notices under data.list, order and member notices under
 * data.data. readed is "0" while unread. Java, since callers use getTitle()/getMessage().
 */
public class MessagelistBean {

    /**
     * code is an int, so it reads 0 when never set, while msg and data read null in that case.
     */
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * The two lists are separate fields; either can be null or empty on its own, so each needs
         * its own check before iterating.
         */
        private List<ListBean> list;
        private List<DataBean> data;

        public List<ListBean> getList() {
            return list;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class ListBean {

            /**
             * Every row field is a String, including the ids and receive_time, so any numeric or
             * time comparison needs parsing first.
             */
            private String l_id;
            private String title;
            private String message;
            private String receive_time;
            private String jump_id;
            private String readed;

            public String getL_id() {
                return l_id;
            }

            public String getTitle() {
                return title;
            }

            public String getMessage() {
                return message;
            }

            public String getReceive_time() {
                return receive_time;
            }

            public String getJump_id() {
                return jump_id;
            }

            public String getReaded() {
                return readed;
            }
        }

        public static class DataBean {

            private String l_id;
            private String title;
            private String receive_time;
            private String jump_id;
            private String readed;
            /**
             * Each of these three nested objects reads null when its part was not set, so code
             * reading a row has to check which ones are present before calling their getters.
             */
            private MemberMessageBean member_message;
            private OrderInfoBean order_info;
            private UserReviewBean user_review;

            public String getL_id() {
                return l_id;
            }

            public String getTitle() {
                return title;
            }

            public String getReceive_time() {
                return receive_time;
            }

            public String getJump_id() {
                return jump_id;
            }

            public String getReaded() {
                return readed;
            }

            public MemberMessageBean getMember_message() {
                return member_message;
            }

            public OrderInfoBean getOrder_info() {
                return order_info;
            }

            public UserReviewBean getUser_review() {
                return user_review;
            }

            /**
             * Carries its own title and message pair, apart from the title field on the DataBean
             * row that holds it.
             */
            public static class MemberMessageBean {

                private String title;
                private String message;

                public String getTitle() {
                    return title;
                }

                public String getMessage() {
                    return message;
                }
            }

            public static class OrderInfoBean {

                private String order_sn;

                /**
                 * order_sn is text rather than a number, so leading zeros or letters stay exactly
                 * as given.
                 */
                public String getOrder_sn() {
                    return order_sn;
                }
            }

            public static class UserReviewBean {

                private String user_name;

                public String getUser_name() {
                    return user_name;
                }
            }
        }
    }
}
