/*
 * Holds a barcode reply whose code is text rather than an int and whose message is stored in a
 * field named message, not msg. The data object carries barcode, type, count_s and total_price.
 * Apart from total_price it matches getBarcodeBean's data, but the two are separate types.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api/barcode/getBarcode_back, api/barcode/getBarcode_storage. */
public class getBackBarcodeBean {

    /** Compared with the text "200". */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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
         * count_s is a primitive int, so when it is never set it reads 0, which looks the same as
         * a real zero count.
         */
        private int count_s;
        /**
         * total_price is text, so any arithmetic on it needs a parse first.
         */
        private String total_price;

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

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
    }
}
