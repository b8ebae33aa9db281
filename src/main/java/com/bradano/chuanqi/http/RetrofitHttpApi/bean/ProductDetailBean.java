/*
 * Holds one product's detail and a list of recommended products, both in the same InfoBean shape,
 * under an outer code and message. InfoBean also owns a list of AlbumBean entries, each carrying
 * one picture string. The classes only store values. Whatever fills them must use the exact field
 * names, and any key missing from the source leaves its field null, or 0 for code.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class ProductDetailBean {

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
         * The main product; null when the data object has no info key.
         */
        private InfoBean info;
        /**
         * Reuses InfoBean, so recommended entries expose every detail field too; keys a
         * recommended entry lacks stay null, so code shared between the main product and this list
         * must not assume those fields are filled.
         */
        private List<InfoBean> recommend_list;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public List<InfoBean> getRecommend_list() {
            return recommend_list;
        }

        public void setRecommend_list(List<InfoBean> recommend_list) {
            this.recommend_list = recommend_list;
        }

        public static class InfoBean {

            /**
             * All product values are Strings, including prices, counts and the is_ fields; a test
             * on is_collect or is_free is a string comparison with equals, and numeric work on
             * shipping_fee or product_number needs parsing with a null guard.
             */
            private String product_id;
            private String title;
            private String description;
            /**
             * A single picture string on the product itself, separate from the album list, which
             * can hold several.
             */
            private String thumb;
            private String content;
            private String shop_price_format;
            private String market_price_format;
            private String is_collect;
            private String is_free;
            private String shipping_fee;
            private String product_number;
            private String sales_sum;
            /**
             * Null when absent; each AlbumBean holds only a thumb, so a list of picture strings
             * comes from calling getThumb on each entry.
             */
            private List<AlbumBean> album;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getShop_price_format() {
                return shop_price_format;
            }

            public void setShop_price_format(String shop_price_format) {
                this.shop_price_format = shop_price_format;
            }

            public String getMarket_price_format() {
                return market_price_format;
            }

            public void setMarket_price_format(String market_price_format) {
                this.market_price_format = market_price_format;
            }

            public String getIs_collect() {
                return is_collect;
            }

            public void setIs_collect(String is_collect) {
                this.is_collect = is_collect;
            }

            public String getIs_free() {
                return is_free;
            }

            public void setIs_free(String is_free) {
                this.is_free = is_free;
            }

            public String getShipping_fee() {
                return shipping_fee;
            }

            public void setShipping_fee(String shipping_fee) {
                this.shipping_fee = shipping_fee;
            }

            public String getProduct_number() {
                return product_number;
            }

            public void setProduct_number(String product_number) {
                this.product_number = product_number;
            }

            public String getSales_sum() {
                return sales_sum;
            }

            public void setSales_sum(String sales_sum) {
                this.sales_sum = sales_sum;
            }

            public List<AlbumBean> getAlbum() {
                return album;
            }

            public void setAlbum(List<AlbumBean> album) {
                this.album = album;
            }

            /**
             * A separate nested type from InfoBean even though both have a thumb field; the two
             * are not interchangeable.
             */
            public static class AlbumBean {

                private String thumb;

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }
            }
        }
    }
}
