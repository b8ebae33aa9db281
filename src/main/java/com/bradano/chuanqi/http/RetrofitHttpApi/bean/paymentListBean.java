/*
 * Holds a list reply: an int code, a text message and a list of DataBean entries, each describing
 * one payment option by an id, three names, an icon string, an int icon value and a checked flag.
 * The outer class and DataBean only store and return values. Every setter assigns the reference it
 * is given, so a list passed to setData is kept, not copied, and later changes to it show through
 * getData.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class paymentListBean {

    /**
     * code reads 0 until setCode runs, so a 0 here cannot be told apart from a value that was
     * never set.
     */
    private int code;
    private String msg;
    /**
     * data is null until setData runs, so callers must check it before iterating; an empty list
     * and a null one are different cases.
     */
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

    /** Local image resource, 0 when none. */
    public static class DataBean {

        /**
         * Every String field here reads as null until its setter is called; nothing converts or
         * validates the values.
         */
        private String pay_id;
        private String pay_name;
        private String pay_zh_name;
        private String pay_en_name;
        private String icon;
        private int iconIn;
        /**
         * checked starts false; isChecked and getChecked both read this same field, so either may
         * be used and they always agree.
         */
        private boolean checked;

        public boolean isChecked() {
        return checked;
        }

        public String getPay_id() {
            return pay_id;
        }

        public void setPay_id(String pay_id) {
            this.pay_id = pay_id;
        }

        public String getPay_name() {
            return pay_name;
        }

        public void setPay_name(String pay_name) {
            this.pay_name = pay_name;
        }

        public String getPay_zh_name() {
            return pay_zh_name;
        }

        public void setPay_zh_name(String pay_zh_name) {
            this.pay_zh_name = pay_zh_name;
        }

        public String getPay_en_name() {
            return pay_en_name;
        }

        public void setPay_en_name(String pay_en_name) {
            this.pay_en_name = pay_en_name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIconIn() {
            return iconIn;
        }

        public void setIconIn(int iconIn) {
            this.iconIn = iconIn;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
