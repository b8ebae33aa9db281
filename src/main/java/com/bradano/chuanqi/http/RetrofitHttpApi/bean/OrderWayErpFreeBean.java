/*
 * Holds one nested value, format_total_fee, three levels down: the outer object, then DataBean,
 * then ErpFreeBean.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class OrderWayErpFreeBean {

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
         * Reaching the fee takes getData, then getErp_free, then getFormat_total_fee; either
         * intermediate getter returns null if its level was never set.
         */
        private ErpFreeBean erp_free;

        public ErpFreeBean getErp_free() {
            return erp_free;
        }

        public void setErp_free(ErpFreeBean erp_free) {
            this.erp_free = erp_free;
        }

        public static class ErpFreeBean {

            /**
             * Kept as text; nothing here formats it or computes it from numbers.
             */
            private String format_total_fee;

            public String getFormat_total_fee() {
                return format_total_fee;
            }

            public void setFormat_total_fee(String format_total_fee) {
                this.format_total_fee = format_total_fee;
            }
        }
    }
}
