/*
 * Holds the reply to a receipt confirmation call: a status code, a message, and a data object
 * carrying delivery_id and status as text.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/User/comfirmReceiptDelivery. */
public class comfirmReceiptDeliveryBean {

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

        private String delivery_id;
        /**
         * status is a String, so callers compare it as text after a null check, not as a number;
         * nothing in this class validates it.
         */
        private String status;

        public String getDelivery_id() {
            return delivery_id;
        }

        public void setDelivery_id(String delivery_id) {
            this.delivery_id = delivery_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
