/*
 * Holds a status code, a message and a data object that groups several settings: is_pass_cloud and
 * region_ver strings, a shipping_way object with two strings, and a list of message types. Each
 * message type pairs an id and a name with a boolean that the client sets itself. All members are
 * plain fields behind getters and setters, with no checks.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/Index/commonContent. */
public class GetCommonContentBean {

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
         * These two values are strings, so callers compare them as text; a null means the value
         * was never set.
         */
        private String is_pass_cloud;
        private String region_ver;
        private ShippingWayBean shipping_way;
        /**
         * The setter stores the list reference as given, so changes made through it show in this
         * object; it is null rather than empty until set.
         */
        private List<MessageTypeBean> message_type;

        public String getIs_pass_cloud() {
            return is_pass_cloud;
        }

        public void setIs_pass_cloud(String is_pass_cloud) {
            this.is_pass_cloud = is_pass_cloud;
        }

        public String getRegion_ver() {
            return region_ver;
        }

        public void setRegion_ver(String region_ver) {
            this.region_ver = region_ver;
        }

        public ShippingWayBean getShipping_way() {
            return shipping_way;
        }

        public void setShipping_way(ShippingWayBean shipping_way) {
            this.shipping_way = shipping_way;
        }

        public List<MessageTypeBean> getMessage_type() {
            return message_type;
        }

        public void setMessage_type(List<MessageTypeBean> message_type) {
            this.message_type = message_type;
        }

        /**
         * Shipping options as two strings; shipping_way is null when it was never set.
         */
        public static class ShippingWayBean {

            private String courier;
            private String to_pay;

            public String getCourier() {
                return courier;
            }

            public void setCourier(String courier) {
                this.courier = courier;
            }

            public String getTo_pay() {
                return to_pay;
            }

            public void setTo_pay(String to_pay) {
                this.to_pay = to_pay;
            }
        }

        public static class MessageTypeBean {

            private String type_id;
            private String type_name;
            /** Local check mark, not sent by the server. */
            private boolean ischeck;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            /**
             * getIscheck and isIscheck both read the same field, so either name returns the same
             * value; setIscheck is the only writer, and a new instance starts at false.
             */
            public boolean getIscheck() {
                return ischeck;
            }

            public boolean isIscheck() {
                return ischeck;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }
        }
    }
}
