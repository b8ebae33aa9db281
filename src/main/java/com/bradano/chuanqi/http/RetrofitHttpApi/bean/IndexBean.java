/*
 * Keeps a status code, a message and one DataBean whose only field is a list of AntiBean entries.
 * Accessors just store and return references, so unset objects stay null and the int code reads 0.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class IndexBean {

    private int code;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    public static class DataBean {

        /**
         * Null, not empty, until set. The list is returned by reference, so edits through
         * getAnti() change the bean.
         */
        private List<AntiBean> anti;

        public List<AntiBean> getAnti() {
            return anti;
        }

        public void setAnti(List<AntiBean> anti) {
            this.anti = anti;
        }

        public static class CourseListBean {

            private String thumb;
            private String title;

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class AntiBean {

            /**
             * id is an int, so an entry whose id was never set reads 0 and cannot be told apart
             * from one whose id really is 0.
             */
            private int id;
            private String image;
            private String title;
            /**
             * title and title_en are independent strings. Neither falls back to the other when
             * null, so a caller choosing one per language must handle the null itself.
             */
            private String title_en;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTitle_en() {
                return title_en;
            }

            public void setTitle_en(String title_en) {
                this.title_en = title_en;
            }
        }
    }
}
