/*
 * Carries code, msg and a DataBean whose only field is a list of reason strings, reached through
 * getData().getList().
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of /user/close_user/closeReason. */
public class CloseUserCloseReasonBean {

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

        /**
         * Null rather than empty when never set, so callers guard before iterating or calling
         * size().
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
