/*
 * Holds a share reply: a status code and message plus a data object with title, content, head_img,
 * share_url and browser_share_url, all as text.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Response of api202303/invitation/agentShare. */
public class gentShareBean {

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

    /**
     * Only a container: nothing here builds or checks share_url, browser_share_url or head_img, so
     * an empty or null value passes to the caller unchanged.
     */
    public static class DataBean {

        private String title;
        private String content;
        private String head_img;
        /**
         * share_url and browser_share_url are set independently, so either can hold a value while
         * the other is null.
         */
        private String share_url;
        private String browser_share_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getBrowser_share_url() {
            return browser_share_url;
        }

        public void setBrowser_share_url(String browser_share_url) {
            this.browser_share_url = browser_share_url;
        }
    }
}
