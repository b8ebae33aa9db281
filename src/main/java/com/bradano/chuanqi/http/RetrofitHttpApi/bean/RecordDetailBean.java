/*
 * Holds one record's details as flat strings, plus a nested item block with a title and a list of
 * picture strings, under an outer code and message. Nothing is computed. Each value is exactly
 * what was set or bound, and a missing key leaves it null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class RecordDetailBean {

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
         * A String, so any total or comparison of points needs parsing with a guard for null or
         * empty input.
         */
        private String point;
        private String item_type_name;
        /**
         * item_type and item_type_name are separate fields with no link in code; setting one does
         * not update the other.
         */
        private String item_type;
        private String redeem_code;
        private String coupon_expire_time_format;
        /**
         * Kept as a String, so comparisons against status values must use equals, not ==.
         */
        private String status;
        private String contact;
        private String contact_mobile;
        private String address;
        /**
         * Null when absent; check it before reading title or thumb_format.
         */
        private ItemInfoBean item_info;

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getItem_type_name() {
            return item_type_name;
        }

        public void setItem_type_name(String item_type_name) {
            this.item_type_name = item_type_name;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getRedeem_code() {
            return redeem_code;
        }

        public void setRedeem_code(String redeem_code) {
            this.redeem_code = redeem_code;
        }

        public String getCoupon_expire_time_format() {
            return coupon_expire_time_format;
        }

        public void setCoupon_expire_time_format(String coupon_expire_time_format) {
            this.coupon_expire_time_format = coupon_expire_time_format;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getContact_mobile() {
            return contact_mobile;
        }

        public void setContact_mobile(String contact_mobile) {
            this.contact_mobile = contact_mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public ItemInfoBean getItem_info() {
            return item_info;
        }

        public void setItem_info(ItemInfoBean item_info) {
            this.item_info = item_info;
        }

        /**
         * A distinct class from the ItemInfoBean nested in RecordListBean even though the fields
         * match, so one cannot be assigned to the other; moving data between them means copying
         * title and thumb_format.
         */
        public static class ItemInfoBean {

            private String title;
            /**
             * A list of plain strings rather than wrapper objects; null when the key is absent.
             */
            private List<String> thumb_format;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<String> getThumb_format() {
                return thumb_format;
            }

            public void setThumb_format(List<String> thumb_format) {
                this.thumb_format = thumb_format;
            }
        }
    }
}
