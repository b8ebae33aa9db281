package com.bradano.chuanqi.adapter;

/** One gift line of a return request, sent as JSON in gift_goods_list. */
public class GiftSendBean {

    /**
     * Both values stay Strings, the form they take in the JSON.
     */
    private String goods_id;
    private String number;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
