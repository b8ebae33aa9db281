/*
 * Stores a status code, a message and one DataBean of six String fields. Nothing here builds text
 * or links, so every value is returned exactly as it was set.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

public class GoodsShareBean {

    private int code;
    private String msg;
    /**
     * When this is null, none of the share fields can be reached, so check getData() first.
     */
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

        private String goods_img;
        private String title;
        private String content;
        /**
         * share_url and browser_share_url are held separately and neither is derived from the
         * other, so a caller must pick one explicitly. Either may be null.
         */
        private String share_url;
        /**
         * Plain text like the other fields. Nothing here checks it against title or content.
         */
        private String mini_name;
        private String browser_share_url;

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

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

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getMini_name() {
            return mini_name;
        }

        public void setMini_name(String mini_name) {
            this.mini_name = mini_name;
        }

        public String getBrowser_share_url() {
            return browser_share_url;
        }

        public void setBrowser_share_url(String browser_share_url) {
            this.browser_share_url = browser_share_url;
        }
    }
}
