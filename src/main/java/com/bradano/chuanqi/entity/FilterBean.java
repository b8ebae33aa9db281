/*
 * Plain holder for eight filter strings, each with a getter and a setter. It has no logic and no
 * constructor, so a new instance starts with every field null, and the empty values a drawer posts
 * come from the setters it calls.
 */
package com.bradano.chuanqi.entity;

/**
 * The filter a drawer fragment posts in a MessageEvent; every value is a String, empty when unset.
 * Java, since Kotlin callers use both the properties and the setters.
 */
public class FilterBean {

    /**
     * Values are passed on as given; nothing here trims or checks them.
     */
    private String keywords;
    private String start_time;
    private String end_time;
    private String rank_id;
    private String type_id;
    private String goods_ids;
    private String search_type;
    private String be_from;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getStart_time() {
        return start_time;
    }

    /**
     * start_time and end_time are set separately, and nothing here checks their order.
     */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getRank_id() {
        return rank_id;
    }

    public void setRank_id(String rank_id) {
        this.rank_id = rank_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }

    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public String getBe_from() {
        return be_from;
    }

    public void setBe_from(String be_from) {
        this.be_from = be_from;
    }
}
