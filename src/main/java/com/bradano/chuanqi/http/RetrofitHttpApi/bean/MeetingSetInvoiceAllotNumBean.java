/*
 * Carries two parallel lists inside one DataBean under the usual code and msg: per-person
 * DataBeanX rows and per-rank RankTotalBean totals. Each row nests a SelfRankDataBean holding only
 * a rank name. Reaching a row's rank therefore takes three hops, getData, then getSelf_rank_data,
 * then getRank_name, and any of them can return null. Accessors keep and return references
 * unchanged.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class MeetingSetInvoiceAllotNumBean {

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

        private List<DataBeanX> data;
        /**
         * rank_total is a separate list; nothing links its entries to the rows in data or checks
         * that the rank names in both agree.
         */
        private List<RankTotalBean> rank_total;

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        public List<RankTotalBean> getRank_total() {
            return rank_total;
        }

        public void setRank_total(List<RankTotalBean> rank_total) {
            this.rank_total = rank_total;
        }

        /**
         * sex_name and the two formatted times are stored as text exactly as set, with no parsing.
         */
        public static class DataBeanX {

            private String user_name;
            private String sex_name;
            private String format_gift_reward_time;
            private String format_sign_reward_time;
            private SelfRankDataBean self_rank_data;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getSex_name() {
                return sex_name;
            }

            public void setSex_name(String sex_name) {
                this.sex_name = sex_name;
            }

            public String getFormat_gift_reward_time() {
                return format_gift_reward_time;
            }

            public void setFormat_gift_reward_time(String format_gift_reward_time) {
                this.format_gift_reward_time = format_gift_reward_time;
            }

            public String getFormat_sign_reward_time() {
                return format_sign_reward_time;
            }

            public void setFormat_sign_reward_time(String format_sign_reward_time) {
                this.format_sign_reward_time = format_sign_reward_time;
            }

            public SelfRankDataBean getSelf_rank_data() {
                return self_rank_data;
            }

            public void setSelf_rank_data(SelfRankDataBean self_rank_data) {
                this.self_rank_data = self_rank_data;
            }

            /**
             * Wraps a single field, rank_name; a row with no nested object returns null from
             * getSelf_rank_data rather than an empty instance.
             */
            public static class SelfRankDataBean {

                private String rank_name;

                public String getRank_name() {
                    return rank_name;
                }

                public void setRank_name(String rank_name) {
                    this.rank_name = rank_name;
                }
            }
        }

        /**
         * allot_num is a String, so summing totals across ranks needs parsing: entries "3" and "5"
         * give 8 only after converting each one, and the caller must handle null or non-numeric
         * text.
         */
        public static class RankTotalBean {

            private String rank_name;
            private String allot_num;

            public String getRank_name() {
                return rank_name;
            }

            public void setRank_name(String rank_name) {
                this.rank_name = rank_name;
            }

            public String getAllot_num() {
                return allot_num;
            }

            public void setAllot_num(String allot_num) {
                this.allot_num = allot_num;
            }
        }
    }
}
