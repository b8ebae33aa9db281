/*
 * Holds a contact list reply in which data is itself a list of entries, not an object wrapping a
 * list. Each entry carries contact_type and contact_name as text plus a checked flag; setting that
 * flag changes only this in-memory object.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/Index/contactList. */
public class contactListBean {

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

        private String contact_type;
        private String contact_name;
        /** Local check mark, not sent by the server. */
        private boolean checked;

        public String getContact_type() {
            return contact_type;
        }

        public void setContact_type(String contact_type) {
            this.contact_type = contact_type;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public boolean getChecked() {
            return checked;
        }

        /**
         * isChecked and getChecked both return the same checked field, so either accessor gives
         * the same answer; checked starts false for every entry.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
