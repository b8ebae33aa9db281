/*
 * Holds a query result: beside code and msg, a DataBean groups a state string, four file-related
 * strings, first_time and first_ip, one OtherInfoBean of person and goods details, and a list of
 * LlistBean entries, each with one date. The nested types hang only off DataBean, so callers read
 * everything through getData first, which is null until set. Accessors keep and return references
 * unchanged, with no checks or parsing.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class NewBarcodeQueryBean {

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
         * codeState is the one camelCase field among snake_case names; like every field here it is
         * a String, so any state test compares text rather than an enum or int.
         */
        private String codeState;
        /**
         * filecm, filejp, filevm and file2d are four independent strings; nothing ties them
         * together or checks that any of them is set.
         */
        private String filecm;
        private String filejp;
        private String filevm;
        private String file2d;
        /**
         * first_time and first_ip are kept as plain text; no date or address parsing happens here.
         */
        private String first_time;
        private String first_ip;
        private OtherInfoBean other_info;
        private List<LlistBean> llist;

        public String getCodeState() {
            return codeState;
        }

        public void setCodeState(String codeState) {
            this.codeState = codeState;
        }

        public String getFilecm() {
            return filecm;
        }

        public void setFilecm(String filecm) {
            this.filecm = filecm;
        }

        public String getFilejp() {
            return filejp;
        }

        public void setFilejp(String filejp) {
            this.filejp = filejp;
        }

        public String getFilevm() {
            return filevm;
        }

        public void setFilevm(String filevm) {
            this.filevm = filevm;
        }

        public String getFile2d() {
            return file2d;
        }

        public void setFile2d(String file2d) {
            this.file2d = file2d;
        }

        public String getFirst_time() {
            return first_time;
        }

        public void setFirst_time(String first_time) {
            this.first_time = first_time;
        }

        public String getFirst_ip() {
            return first_ip;
        }

        public void setFirst_ip(String first_ip) {
            this.first_ip = first_ip;
        }

        public OtherInfoBean getOther_info() {
            return other_info;
        }

        public void setOther_info(OtherInfoBean other_info) {
            this.other_info = other_info;
        }

        public List<LlistBean> getLlist() {
            return llist;
        }

        public void setLlist(List<LlistBean> llist) {
            this.llist = llist;
        }

        /**
         * Mixes person fields with goods fields in one object; goods_price is a String, so a price
         * like "12.50" needs converting before any arithmetic.
         */
        public static class OtherInfoBean {

            private String user_name;
            private String wechat_name;
            private String mobile;
            private String goods_name;
            private String goods_price;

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

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }
        }

        /**
         * Holds only in_date as text; the list of these entries is not sorted or checked here, so
         * its order is whatever was set.
         */
        public static class LlistBean {

            private String in_date;

            public String getIn_date() {
                return in_date;
            }

            public void setIn_date(String in_date) {
                this.in_date = in_date;
            }
        }
    }
}
