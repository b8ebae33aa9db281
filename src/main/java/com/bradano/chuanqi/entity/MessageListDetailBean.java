/*
 * Read-only parsed answer for one message: code and msg, then data with its title, message text
 * and receive time, plus two nested objects for member and order notices. There are only getters,
 * so every value comes from parsing.
 */
package com.bradano.chuanqi.entity;

/**
 * One message in full: its texts, and for member or order notices the member message and the
 * order. Java, since callers use getData().
 */
public class MessageListDetailBean {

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

        private String title;
        private String message;
        private String receive_time;
        /**
         * Java leaves these two fields null unless the parsed answer fills them, so callers should
         * check them before reading.
         */
        private MemberMessageBean member_message;
        private OrderInfoBean order_info;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public MemberMessageBean getMember_message() {
            return member_message;
        }

        public OrderInfoBean getOrder_info() {
            return order_info;
        }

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

            /**
             * The order number is the only order value kept.
             */
            private String order_sn;

            public String getOrder_sn() {
                return order_sn;
            }
        }
    }
}
