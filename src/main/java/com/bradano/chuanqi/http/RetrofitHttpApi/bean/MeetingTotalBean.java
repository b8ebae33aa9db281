/*
 * Holds one summary DataBean of three text values beside code and msg, with plain getters and
 * setters and no list or further nested type.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class MeetingTotalBean {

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

    /**
     * apply_num, reception_num and allot_percentage are stored separately; nothing here recomputes
     * the percentage from the counts, so a value like "40" stays whatever was set even if the
     * counts change.
     */
    public static class DataBean {

        private String allot_percentage;
        private String apply_num;
        private String reception_num;

        public String getAllot_percentage() {
            return allot_percentage;
        }

        public void setAllot_percentage(String allot_percentage) {
            this.allot_percentage = allot_percentage;
        }

        public String getApply_num() {
            return apply_num;
        }

        public void setApply_num(String apply_num) {
            this.apply_num = apply_num;
        }

        public String getReception_num() {
            return reception_num;
        }

        public void setReception_num(String reception_num) {
            this.reception_num = reception_num;
        }
    }
}
