/*
 * Models a search response in three layers: a top-level code and message, a data wrapper, and a
 * list of result rows in which every field is a string. Values move only through the getters and
 * setters. Nothing here checks the code, fills defaults or converts types, so a caller reading
 * getData().getList() must handle null at each step.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class SearchBean {

    /**
     * An int, so an absent value reads 0, while a missing msg or data stays null.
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
         * Null until setList is called, so an empty result and a missing list are different cases
         * for callers.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Each row carries separate id, product_id, course_id and cat_id strings; nothing here
             * requires any of them to be filled or relates one to another.
             */
            private String id;
            private String product_id;
            private String course_id;
            private String cat_id;
            private String title;
            /**
             * The two image fields, thumb and thumbnail, and the two title fields, title and
             * post_title, are stored independently; neither is derived from the other.
             */
            private String thumb;
            private String post_title;
            private String thumbnail;
            /**
             * Kept as a raw string; any date parsing or formatting happens outside this class.
             */
            private String published_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getPost_title() {
                return post_title;
            }

            public void setPost_title(String post_title) {
                this.post_title = post_title;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getPublished_time() {
                return published_time;
            }

            public void setPublished_time(String published_time) {
                this.published_time = published_time;
            }
        }
    }
}
