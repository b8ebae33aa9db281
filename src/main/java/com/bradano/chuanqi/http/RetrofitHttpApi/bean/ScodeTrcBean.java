/*
 * Stores one trace code entry as a plain mutable object, with the code and ids as Strings and two
 * int values.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** One scanned trace code sent with a shipment. */
public class ScodeTrcBean {

    private String code;
    /**
     * An int rather than a boolean, so any value is accepted; it starts at 0 until set.
     */
    private int is_new;
    /**
     * Starts at 0, and nothing here limits it, so negative values are stored as given.
     */
    private int count;
    private String goods_id;
    private String owg_id;
    private String rec_id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getOwg_id() {
        return owg_id;
    }

    public void setOwg_id(String owg_id) {
        this.owg_id = owg_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }
}
