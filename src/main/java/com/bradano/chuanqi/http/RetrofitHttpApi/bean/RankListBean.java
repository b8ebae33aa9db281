/*
 * Holds a list of rank entries under a code and message, and each entry also carries a local
 * checked flag.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class RankListBean {

    private int code;
    private String msg;
    /**
     * Here data is a list rather than a single object, so the source must supply an array under
     * this key for it to bind.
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

    public static class DataBean {

        private String rank_id;
        private String rank_name;
        private String is_upload;
        private String reg_show;
        /**
         * Starts false and changes through setChecked; a mapper also sets it, but only if the
         * source holds a checked key.
         */
        private boolean checked;

        /**
         * Returns the same field as getChecked, so either name reads the flag.
         */
        public boolean isChecked() {
        return checked;
        }

        public String getRank_id() {
            return rank_id;
        }

        public void setRank_id(String rank_id) {
            this.rank_id = rank_id;
        }

        public String getRank_name() {
            return rank_name;
        }

        public void setRank_name(String rank_name) {
            this.rank_name = rank_name;
        }

        public String getIs_upload() {
            return is_upload;
        }

        public void setIs_upload(String is_upload) {
            this.is_upload = is_upload;
        }

        public String getReg_show() {
            return reg_show;
        }

        public void setReg_show(String reg_show) {
            this.reg_show = reg_show;
        }

        public boolean getChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
