/*
 * Models a shipping-options response: data holds a total weight string and a shipping_way object
 * that splits carriers into two lists, courier and to_pay. Entries in both lists have the same
 * fields and share one nested price type, CourierBean.ShippingInfoBean, so a price field added
 * there appears under both lists. Each entry also carries a checked flag for local selection that
 * defaults to false. Nothing here picks a default carrier, sums prices or parses the string
 * amounts; all of that falls to callers.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class ShippingListNewBean {

    /**
     * The status code reads 0 when absent, while msg and data read null.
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

    public static class DataBean {

        /**
         * The weight stays a string, so a value such as "1.5" must be parsed before any
         * arithmetic; it is null if absent.
         */
        private String total_weight;
        private ShippingWayBean shipping_way;

        public String getTotal_weight() {
            return total_weight;
        }

        public void setTotal_weight(String total_weight) {
            this.total_weight = total_weight;
        }

        public ShippingWayBean getShipping_way() {
            return shipping_way;
        }

        public void setShipping_way(ShippingWayBean shipping_way) {
            this.shipping_way = shipping_way;
        }

        public static class ShippingWayBean {

            /**
             * The two lists are filled independently, so either may be null or empty while the
             * other has entries.
             */
            private List<CourierBean> courier;
            private List<ToPayBean> to_pay;

            public List<CourierBean> getCourier() {
                return courier;
            }

            public void setCourier(List<CourierBean> courier) {
                this.courier = courier;
            }

            public List<ToPayBean> getTo_pay() {
                return to_pay;
            }

            public void setTo_pay(List<ToPayBean> to_pay) {
                this.to_pay = to_pay;
            }

            public static class CourierBean {

                private String shipping_id;
                private String shipping_name;
                private String shipping_icon;
                /**
                 * Arrives as a string rather than a boolean, so callers compare its text; nothing
                 * here maps it to true or false.
                 */
                private String enabled;
                /**
                 * The message text is stored alongside enabled, and no check in this class ties
                 * the two together.
                 */
                private String message;
                /**
                 * Null when absent, so reading a price through getShipping_info() needs a null
                 * check first.
                 */
                private ShippingInfoBean shipping_info;
                /**
                 * Selection flag for this entry alone, false until setChecked(true). It is not
                 * kept exclusive across entries, so selecting one carrier does not clear another.
                 */
                private boolean checked;

                /**
                 * Reads the same field as getChecked, so either accessor returns the current
                 * selection.
                 */
                public boolean isChecked() {
                return checked;
                }

                public String getShipping_id() {
                    return shipping_id;
                }

                public void setShipping_id(String shipping_id) {
                    this.shipping_id = shipping_id;
                }

                public String getShipping_name() {
                    return shipping_name;
                }

                public void setShipping_name(String shipping_name) {
                    this.shipping_name = shipping_name;
                }

                public String getShipping_icon() {
                    return shipping_icon;
                }

                public void setShipping_icon(String shipping_icon) {
                    this.shipping_icon = shipping_icon;
                }

                public String getEnabled() {
                    return enabled;
                }

                public void setEnabled(String enabled) {
                    this.enabled = enabled;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public ShippingInfoBean getShipping_info() {
                    return shipping_info;
                }

                public void setShipping_info(ShippingInfoBean shipping_info) {
                    this.shipping_info = shipping_info;
                }

                public boolean getChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }

                /**
                 * Holds the price details for one carrier, and ToPayBean reuses this type for its
                 * own entries.
                 */
                public static class ShippingInfoBean {

                    /**
                     * All three amounts are strings. For example, a total of "12.00" and an
                     * insured fee of "0.50" sum to 12.5 only after parsing, and nothing here does
                     * that parsing.
                     */
                    private String total_price;
                    private String insured_fee;
                    private String insured_rate;

                    public String getTotal_price() {
                        return total_price;
                    }

                    public void setTotal_price(String total_price) {
                        this.total_price = total_price;
                    }

                    public String getInsured_fee() {
                        return insured_fee;
                    }

                    public void setInsured_fee(String insured_fee) {
                        this.insured_fee = insured_fee;
                    }

                    public String getInsured_rate() {
                        return insured_rate;
                    }

                    public void setInsured_rate(String insured_rate) {
                        this.insured_rate = insured_rate;
                    }
                }
            }

            /**
             * Repeats the fields of CourierBean instead of extending it, so a to_pay entry cannot
             * be passed where a CourierBean is expected.
             */
            public static class ToPayBean {

                private String shipping_id;
                private String shipping_name;
                private String shipping_icon;
                private String enabled;
                private String message;
                /**
                 * Typed as the courier's nested price class, so both lists share one price shape.
                 */
                private CourierBean.ShippingInfoBean shipping_info;
                /**
                 * Independent of the flags on courier entries and false by default.
                 */
                private boolean checked;

                public boolean isChecked() {
                return checked;
                }

                public String getShipping_id() {
                    return shipping_id;
                }

                public void setShipping_id(String shipping_id) {
                    this.shipping_id = shipping_id;
                }

                public String getShipping_name() {
                    return shipping_name;
                }

                public void setShipping_name(String shipping_name) {
                    this.shipping_name = shipping_name;
                }

                public String getShipping_icon() {
                    return shipping_icon;
                }

                public void setShipping_icon(String shipping_icon) {
                    this.shipping_icon = shipping_icon;
                }

                public String getEnabled() {
                    return enabled;
                }

                public void setEnabled(String enabled) {
                    this.enabled = enabled;
                }

                public String getMessage() {
                    return message;
                }

                public void setMessage(String message) {
                    this.message = message;
                }

                public CourierBean.ShippingInfoBean getShipping_info() {
                    return shipping_info;
                }

                public void setShipping_info(CourierBean.ShippingInfoBean shipping_info) {
                    this.shipping_info = shipping_info;
                }

                public boolean getChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }
        }
    }
}
