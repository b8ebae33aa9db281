/*
 * Holds a response whose data is a list of DataBean entries, each a type id and name plus a
 * checked flag. The list is null when never set, so callers check it before looping.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class typeListBean {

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

        private String type_id;
        private String type_name;
        /**
         * A plain boolean, so it starts as false for each entry until setChecked changes it.
         */
        private boolean checked;

        /**
         * isChecked and getChecked both return the same field, so either name gives the same
         * answer. setChecked is the only method that writes it.
         */
        public boolean isChecked() {
        return checked;
        }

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

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
