/*
 * Models a hot-keywords response: data wraps one object that holds three separate keyword lists,
 * for shop, article and course. Each list holds plain strings with no ids or counts, and nothing
 * here merges, orders or removes duplicates from them.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class ShopHotSearchBean {

    /**
     * The code defaults to 0 when absent.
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

        private HotKeywordsBean hot_keywords;

        public HotKeywordsBean getHot_keywords() {
            return hot_keywords;
        }

        public void setHot_keywords(HotKeywordsBean hot_keywords) {
            this.hot_keywords = hot_keywords;
        }

        public static class HotKeywordsBean {

            /**
             * Each list stays null until its setter runs, so a missing category differs from an
             * empty one.
             */
            private List<String> shop;
            private List<String> article;
            private List<String> course;

            public List<String> getShop() {
                return shop;
            }

            public void setShop(List<String> shop) {
                this.shop = shop;
            }

            public List<String> getArticle() {
                return article;
            }

            public void setArticle(List<String> article) {
                this.article = article;
            }

            public List<String> getCourse() {
                return course;
            }

            public void setCourse(List<String> course) {
                this.course = course;
            }
        }
    }
}
