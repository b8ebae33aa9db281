/*
 * An upload answer with code, msg and a DataBean that holds the returned addresses as a List of
 * Strings.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/common/uploadFile. */
public class AddUploadFileBean {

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
         * url can be null or empty, and calling get(0) without a check throws in either case.
         */
        private List<String> url;

        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }
    }
}
