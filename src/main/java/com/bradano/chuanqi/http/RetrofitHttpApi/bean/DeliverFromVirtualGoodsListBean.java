/*
 * Holds a list of goods, each with an id, a name and a local checked flag, inside the usual code,
 * message and data wrapper. The caller marks rows through setChecked and reads the marks back
 * through either getter.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/stock_manage/deliverFromVirtualGoodsList. */
public class DeliverFromVirtualGoodsListBean {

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
         * list is null if the response has no list, so callers should iterate only after a null
         * check.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String goods_id;
            private String goods_name;
            /** Local check mark, not sent by the server. */
            private boolean checked;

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

            /**
             * getChecked and isChecked both read the same field, so either can be used and they
             * can never disagree.
             */
            public boolean getChecked() {
                return checked;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
