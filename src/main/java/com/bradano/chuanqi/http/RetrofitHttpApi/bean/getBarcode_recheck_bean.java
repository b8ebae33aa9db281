/*
 * Holds a barcode recheck reply: an int code, message text, and a data object with barcode, type,
 * count_s and three string lists, list_l, list_m and list_s. Unlike getBarcodeBean, code here is
 * an int, so success is compared as a number rather than as text; the message field is message,
 * not msg.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/barcode/getBarcode_recheck. */
public class getBarcode_recheck_bean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String barcode;
        private String type;
        /**
         * count_s reads 0 when unset because it is a primitive int.
         */
        private int count_s;
        /**
         * The three lists are independent: each may be null or empty on its own, and nothing here
         * ties their lengths or order to one another or to count_s.
         */
        private List<String> list_l;
        private List<String> list_m;
        private List<String> list_s;

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCount_s() {
            return count_s;
        }

        public void setCount_s(int count_s) {
            this.count_s = count_s;
        }

        public List<String> getList_l() {
            return list_l;
        }

        public void setList_l(List<String> list_l) {
            this.list_l = list_l;
        }

        public List<String> getList_m() {
            return list_m;
        }

        public void setList_m(List<String> list_m) {
            this.list_m = list_m;
        }

        public List<String> getList_s() {
            return list_s;
        }

        public void setList_s(List<String> list_s) {
            this.list_s = list_s;
        }
    }
}
