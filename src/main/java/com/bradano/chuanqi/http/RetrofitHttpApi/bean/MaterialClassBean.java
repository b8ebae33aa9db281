/*
 * Keeps a status code, two separate text fields msg and message, and one DataBean wrapping a list
 * of category rows. Neither text field is read from the other, so a caller must check whichever
 * one was actually set. Every row value is a String stored and returned as given.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class MaterialClassBean {

    private int code;
    private String msg;
    /**
     * Independent of msg: setting one never fills the other, which stays null if it was never set.
     */
    private String message;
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

        /**
         * Null, not empty, when unset, and returned by reference rather than copied.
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
             * cat_id and class_id are both kept on each row, with no link between them enforced
             * here.
             */
            private String cat_id;
            private String class_id;
            private String class_name;
            /**
             * class_name and class_name_en are independent, and neither falls back to the other
             * when null.
             */
            private String class_name_en;
            private String class_cover;
            /**
             * Free text that may be null.
             */
            private String cat_desc;

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public String getClass_name_en() {
                return class_name_en;
            }

            public void setClass_name_en(String class_name_en) {
                this.class_name_en = class_name_en;
            }

            public String getClass_cover() {
                return class_cover;
            }

            public void setClass_cover(String class_cover) {
                this.class_cover = class_cover;
            }

            public String getCat_desc() {
                return cat_desc;
            }

            public void setCat_desc(String cat_desc) {
                this.cat_desc = cat_desc;
            }
        }
    }
}
