/*
 * Stores one scanned code's values as a plain mutable object, with amount as an int and every
 * other value, total_price included, as a String.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** One scanned code, kept on the screen and in preferences as JSON. */
public class ScodeBean {

    private String barcode;
    private String id;
    /**
     * An int that starts at 0 and is read back without parsing; changing it does not recalculate
     * total_price.
     */
    private int amount;
    private String url;
    private String goods_id;
    private String owg_id;
    private String rec_id;
    /**
     * Stored text only and not derived from amount, so keeping the two consistent is up to the
     * code that sets them.
     */
    private String total_price;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
