/*
 * Holds the reply for an insured price lookup: a status code, a message, and a data object with a
 * single insured_rate_price field.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/User/getInsuredPrice. */
public class getInsuredPriceBean {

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
         * Held as text, so any arithmetic needs a parse first, and a null or non-numeric value
         * fails at that parse.
         */
        private String insured_rate_price;

        public String getInsured_rate_price() {
            return insured_rate_price;
        }

        public void setInsured_rate_price(String insured_rate_price) {
            this.insured_rate_price = insured_rate_price;
        }
    }
}
