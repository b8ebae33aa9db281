/*
 * Holds one goods line of a scanned-code summary as four plain fields with paired getters and
 * setters, with no validation or derived values.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** One goods line of the scanned-code summary. */
public class ScodeTrcBeanTip {

    private String owg_id;
    private String goods_name;
    private String no_only_code;
    /**
     * A primitive int, so a line whose count was never set reads 0 rather than null, while the
     * three string fields stay null.
     */
    private int count;

    public String getOwg_id() {
        return owg_id;
    }

    public void setOwg_id(String owg_id) {
        this.owg_id = owg_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getNo_only_code() {
        return no_only_code;
    }

    public void setNo_only_code(String no_only_code) {
        this.no_only_code = no_only_code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
