/*
 * Holds data for both directions of the cloud-delivery submit step: the outer class and DataBean
 * hold a reply made of a status code, a message and four id or status strings, while OrderList
 * describes one entry of a request body. DataBean and OrderList share nothing but the enclosing
 * class, and no method here moves values between them.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of shopping/order_retail_erp/batchCloudDeliverySubmit, shopping/order_retail_erp_gift/batchErpGiftConfirmSubmit, api/return_goods/submitPay, shopping/return_goods/submitPay, api/User/cloudDeliverySubmit, api/gift/cloudDeliverySubmit, shopping/order_retail_erp/cloudDeliverySubmit, shopping/Order/cloudDeliverySubmit. */
public class GetcloudDeliverySubmitBean {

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
     * All four fields are unvalidated Strings, and a field the reply omits stays null.
     */
    public static class DataBean {

        private String id;
        private String user_id;
        private String order_type;
        /**
         * Stored and returned unchanged; this class attaches no meaning to its values.
         */
        private String jump_status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getJump_status() {
            return jump_status;
        }

        public void setJump_status(String jump_status) {
            this.jump_status = jump_status;
        }
    }

    /** One {order_id, ow_id} entry of the order_list request body. */
    public static class OrderList {

        /**
         * Both ids are primitive ints, so an entry built without calling a setter holds 0 rather
         * than null.
         */
        private int order_id;
        private int ow_id;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getOw_id() {
            return ow_id;
        }

        public void setOw_id(int ow_id) {
            this.ow_id = ow_id;
        }
    }
}
