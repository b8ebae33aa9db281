/*
 * Carries the reply after an external signing step: a status code and message, plus a data object
 * of five text fields: id, url, jump_type, jump_status and daan_sign_status. Callers read
 * getData() first and then the fields they need; each field is null until set.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/Index/extsignReturn. */
public class extsignReturnBean {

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

        private String id;
        private String url;
        /**
         * jump_type and jump_status are strings, not enums or numbers, so any branching on them
         * compares text and needs a null check; buySignContractBean's data has fields with the
         * same two names.
         */
        private String jump_type;
        private String jump_status;
        private String daan_sign_status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getDaan_sign_status() {
            return daan_sign_status;
        }

        public void setDaan_sign_status(String daan_sign_status) {
            this.daan_sign_status = daan_sign_status;
        }
    }
}
