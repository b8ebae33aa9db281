/*
 * Holds a status code, a message and a payment result object that bundles several payment forms
 * side by side: a pay_data string holder, a balance object, an alipay value of open type, a
 * wx_js_pay parameter set with its price, and a bank_pay URL holder. Each form is a separate
 * nested object or field, so a caller picks the one it needs and may find the others null. Getters
 * and setters are plain, except that the package key is mapped to the packageX field.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Response of api/Payment/orderPayAct, api/Payment/orderPayActBatch. */
public class GetOrderPayActBean {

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
         * is_pay is a string, so callers test it by text; null means it was never set.
         */
        private String is_pay;
        private String bsn;
        /**
         * The name messgae_tag is kept as spelled; renaming the field would change the key Gson
         * matches it to during decoding.
         */
        private String messgae_tag;
        private PayDataBean pay_data;
        private BalancePayBean balance_pay;
        /** Either the order string or a map of its fields. */
        private Object alipay;
        private WxJsPayBean wx_js_pay;
        private String wx_js_pay_price;
        private BankPayBean bank_pay;

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getBsn() {
            return bsn;
        }

        public void setBsn(String bsn) {
            this.bsn = bsn;
        }

        public String getMessgae_tag() {
            return messgae_tag;
        }

        public void setMessgae_tag(String messgae_tag) {
            this.messgae_tag = messgae_tag;
        }

        public PayDataBean getPay_data() {
            return pay_data;
        }

        public void setPay_data(PayDataBean pay_data) {
            this.pay_data = pay_data;
        }

        public BalancePayBean getBalance_pay() {
            return balance_pay;
        }

        public void setBalance_pay(BalancePayBean balance_pay) {
            this.balance_pay = balance_pay;
        }

        /**
         * Since the type is Object, a caller must check it with instanceof before casting, or a
         * ClassCastException follows.
         */
        public Object getAlipay() {
            return alipay;
        }

        public void setAlipay(Object alipay) {
            this.alipay = alipay;
        }

        public WxJsPayBean getWx_js_pay() {
            return wx_js_pay;
        }

        public void setWx_js_pay(WxJsPayBean wx_js_pay) {
            this.wx_js_pay = wx_js_pay;
        }

        public String getWx_js_pay_price() {
            return wx_js_pay_price;
        }

        public void setWx_js_pay_price(String wx_js_pay_price) {
            this.wx_js_pay_price = wx_js_pay_price;
        }

        public BankPayBean getBank_pay() {
            return bank_pay;
        }

        public void setBank_pay(BankPayBean bank_pay) {
            this.bank_pay = bank_pay;
        }

        /**
         * Wraps a single response string; pay_data itself may be null, so check it first.
         */
        public static class PayDataBean {

            private String pay_response;

            public String getPay_response() {
                return pay_response;
            }

            public void setPay_response(String pay_response) {
                this.pay_response = pay_response;
            }
        }

        public static class BalancePayBean {

            private String balance;
            /**
             * Elements are untyped Objects, so a caller must check each one's type before use; the
             * list is null until set.
             */
            private List<Object> info;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public List<Object> getInfo() {
                return info;
            }

            public void setInfo(List<Object> info) {
                this.info = info;
            }
        }

        /**
         * Parameter set of seven strings, each returned exactly as stored; no field is checked or
         * derived from another.
         */
        public static class WxJsPayBean {

            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * timestamp is held as a string and returned unchanged, so it is passed on as text
             * with no numeric conversion here.
             */
            private String timestamp;
            /**
             * package is a Java keyword and cannot name a field, so the field is packageX and this
             * annotation ties it to the JSON key package.
             */
            @SerializedName("package")
            private String packageX;
            private String sign;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            /**
             * The accessors are named getPackage and setPackage, not after packageX, so callers
             * use the key's name while the field keeps a legal one.
             */
            public String getPackage() {
                return packageX;
            }

            public void setPackage(String packageX) {
                this.packageX = packageX;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }
        }

        /**
         * Holds one URL string; bank_pay is null until set, so check it before reading the URL.
         */
        public static class BankPayBean {

            private String make_order_url;

            public String getMake_order_url() {
                return make_order_url;
            }

            public void setMake_order_url(String make_order_url) {
                this.make_order_url = make_order_url;
            }
        }
    }
}
