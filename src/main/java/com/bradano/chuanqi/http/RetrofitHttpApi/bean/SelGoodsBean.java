/*
 * Pairs a goods id with a quantity held as text. The only constructor takes both values, so every
 * instance is created with them passed in, though either may be null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** One goods line sent as JSON in sel_goods. */
public class SelGoodsBean {

    private String goods_id;
    private String goods_number;

    public SelGoodsBean(String goods_id, String goods_number) {
    this.goods_id = goods_id;
    this.goods_number = goods_number;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }
}
