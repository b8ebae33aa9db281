package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

/** Purchase way picked for one goods, passed on the event bus. */
public class GoodsWayBean {

    private String choose_way_id;
    private String goods_id;
    /**
     * A String here, unlike the int goods_number in GetsumGoodsPriceBean; it stays null until set.
     */
    private String goods_number;
    // Empty, not null: the cart passes both to its quantity dialog as non-null text; its way rows set the fee for cloud stock only, the format never.
    private String goods_format = "";
    /**
     * No default, unlike goods_format and cloud_storage_free, so this field and addressid read
     * null until set.
     */
    private String inventory_unit;
    private String cloud_storage_free = "";
    private String addressid;

    public String getChoose_way_id() {
        return choose_way_id;
    }

    public void setChoose_way_id(String choose_way_id) {
        this.choose_way_id = choose_way_id;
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

    public String getGoods_format() {
        return goods_format;
    }

    public void setGoods_format(String goods_format) {
        this.goods_format = goods_format;
    }

    public String getInventory_unit() {
        return inventory_unit;
    }

    public void setInventory_unit(String inventory_unit) {
        this.inventory_unit = inventory_unit;
    }

    public String getCloud_storage_free() {
        return cloud_storage_free;
    }

    public void setCloud_storage_free(String cloud_storage_free) {
        this.cloud_storage_free = cloud_storage_free;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }
}
