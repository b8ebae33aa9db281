/*
 * Models a search-filter response whose data holds two parallel lists, goods and search types.
 * Each item carries a mutable checked flag alongside its id and name. The flag is local selection
 * state: it starts false and changes only through setChecked, so items can be toggled without
 * touching the id or name.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class SearchMapBean {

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
         * Goods and search types are independent lists, and changing a flag in one never alters
         * the other.
         */
        private List<GoodsBean> goods;
        private List<SearchTypeBean> search_type;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public List<SearchTypeBean> getSearch_type() {
            return search_type;
        }

        public void setSearch_type(List<SearchTypeBean> search_type) {
            this.search_type = search_type;
        }

        public static class GoodsBean {

            private String goods_id;
            private String goods_name;
            /**
             * Defaults to false for every new item until setChecked(true) is called.
             */
            private boolean checked;

            /**
             * Reads the same field as getChecked below, so the two accessors always return the
             * same value.
             */
            public boolean isChecked() {
            return checked;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public boolean getChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }

        /**
         * Mirrors the shape of GoodsBean, with name in place of goods_name.
         */
        public static class SearchTypeBean {

            private String id;
            private String name;
            /**
             * Has the same false starting value and the same two readers as the goods flag.
             */
            private boolean checked;

            public boolean isChecked() {
            return checked;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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
