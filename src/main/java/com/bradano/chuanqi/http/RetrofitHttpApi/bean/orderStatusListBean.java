/*
 * Holds an order status list reply in which data is a plain list of entries. Each entry has four
 * text fields, status_code, status_name, value and name, and a checked flag that starts false and
 * can be set locally.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class orderStatusListBean {

    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * status_code with status_name, and value with name, form two separate pairs with no link
         * in this class; either pair may be null while the other is filled.
         */
        private String status_code;
        private String status_name;
        private String value;
        private String name;
        /**
         * Both isChecked and getChecked return this same value, and only setChecked changes it.
         */
        private boolean checked;

        public boolean isChecked() {
        return checked;
        }

        public String getStatus_code() {
            return status_code;
        }

        public void setStatus_code(String status_code) {
            this.status_code = status_code;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
