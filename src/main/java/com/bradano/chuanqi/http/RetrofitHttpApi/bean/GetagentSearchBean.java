/*
 * Carries an agentSearch reply as a status code, a message and one nested record of three text
 * fields, read and written only through getters and setters that do no checks.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/Index/agentSearch. */
public class GetagentSearchBean {

    /**
     * Stays 0 when never set, so an unset code cannot be told apart from a real 0.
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

    /**
     * A single object, not a list; getData returns null when no data was set, so callers must
     * check it before reading the fields.
     */
    public static class DataBean {

        private String user_name;
        private String wechat_name;
        private String mobile;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getWechat_name() {
            return wechat_name;
        }

        public void setWechat_name(String wechat_name) {
            this.wechat_name = wechat_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
