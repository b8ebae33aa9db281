/*
 * Holds the reply shared by several signing calls: an int status code, a message string and a
 * DataBean with url, jump_type, jump_status and order_id. Each accessor only reads or writes its
 * own field, with no checks or conversions.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api202303/Sign/buySignContract, api/User/subordinateAutoSign, api/User/parentAutoSign, api202303/Sign/signature, api/User/sellSignContractAuto. */
public class AutoSignBean {

    /**
     * Defaults to 0 when never set, so a missing code reads the same as a code of 0.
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

        private String url;
        /**
         * Both jump fields are kept as raw strings; callers compare or parse them themselves, and
         * each is null when never set.
         */
        private String jump_type;
        private String jump_status;
        private String order_id;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        public String getJump_status() {
            return jump_status;
        }

        public void setJump_status(String jump_status) {
            this.jump_status = jump_status;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
