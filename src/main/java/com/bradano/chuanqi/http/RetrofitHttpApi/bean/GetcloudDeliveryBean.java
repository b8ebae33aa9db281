/*
 * Carries the cloudDelivery reply shared by the four endpoints listed below, as a status code, a
 * message and a nested record holding a single ow_id string.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/Gift/cloudDelivery, api/User/cloudDelivery, shopping/Order/cloudDelivery, shopping/order_retail_erp/cloudDelivery. */
public class GetcloudDeliveryBean {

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
         * Held as a String, while GetcloudDeliverySubmitBean.OrderList stores ow_id as an int, so
         * copying it there needs parsing.
         */
        private String ow_id;

        public String getOw_id() {
            return ow_id;
        }

        public void setOw_id(String ow_id) {
            this.ow_id = ow_id;
        }
    }
}
