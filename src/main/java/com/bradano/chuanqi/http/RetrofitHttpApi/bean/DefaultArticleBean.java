/*
 * Wraps a single article from the server: status code, message, and a DataBean with a type id, a
 * title, a content string and a list of attached files. Each FilesBean pairs a name and a URL with
 * a local select flag, so a file list can be shown with entries marked without another wrapper
 * type. All members are getters and setters over fields, with no checks.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/Index/defaultArticle. */
public class DefaultArticleBean {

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

        private String type_id;
        private String post_title;
        /**
         * post_content is kept as one raw string, and this class passes any markup in it through
         * untouched.
         */
        private String post_content;
        /**
         * files is null when absent, not an empty list, so loops over it need a guard.
         */
        private List<FilesBean> files;

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getPost_title() {
            return post_title;
        }

        public void setPost_title(String post_title) {
            this.post_title = post_title;
        }

        public String getPost_content() {
            return post_content;
        }

        public void setPost_content(String post_content) {
            this.post_content = post_content;
        }

        public List<FilesBean> getFiles() {
            return files;
        }

        public void setFiles(List<FilesBean> files) {
            this.files = files;
        }

        public static class FilesBean {

            private String name;
            private String url;
            /** Local selection mark, not sent by the server. */
            private boolean select;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * The boolean getter is named getSelect, not isSelect, so code or tools that look for
             * the is-prefix form will not find it.
             */
            public boolean getSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
