/*
 * Holds an address type list reply in which data is a plain list of entries. Each entry has
 * type_id, title, short_title and remark as text, plus a checked flag. The flag starts false for
 * every entry, and both getChecked and isChecked read it.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/Index/searchAddressType. */
public class getSearchAddressTypeBean {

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
         * type_id is text, so matching an entry by id compares strings; "01" and "1" count as
         * different ids.
         */
        private String type_id;
        private String title;
        /**
         * title and short_title are set separately and nothing here fills one from the other, so
         * short_title can be null while title holds a value.
         */
        private String short_title;
        private String remark;
        /** Local check mark, not sent by the server. */
        private boolean checked;

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShort_title() {
            return short_title;
        }

        public void setShort_title(String short_title) {
            this.short_title = short_title;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean getChecked() {
            return checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
