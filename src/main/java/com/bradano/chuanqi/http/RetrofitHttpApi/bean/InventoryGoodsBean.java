/*
 * Maps JSON text onto a bean that holds one ChooseWayBean and a list of GoodsListBean entries,
 * with every leaf value kept as a string. Each of the three classes has the same four static
 * factories. Two parse the whole text, as one object or as a list. The other two first pull the
 * value under a key with org.json, then parse that text with Gson. Each call builds a fresh Gson,
 * so calls share no parser state.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryGoodsBean {

    /**
     * With Gson's default settings, the JSON key must equal this field name exactly, underscore
     * included; renaming the field silently leaves it null.
     */
    private ChooseWayBean choose_way;
    private List<GoodsListBean> goods_list;

    /**
     * Gson returns null for null or empty input. Malformed JSON throws an unchecked
     * JsonSyntaxException, which is not caught here.
     */
    public static InventoryGoodsBean objectFromData(String str) {

        return new Gson().fromJson(str, InventoryGoodsBean.class);
    }

    /**
     * The text that getString returns for key is parsed a second time by Gson. A missing key, or
     * input that is not a JSON object, raises JSONException; it is printed and the method returns
     * null.
     */
    public static InventoryGoodsBean objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), InventoryGoodsBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<InventoryGoodsBean> arrayInventoryGoodsBeanFromData(String str) {

        // The anonymous subclass keeps the element type past erasure. Without it, Gson would fill
        // the list with generic maps instead of beans.
        Type listType = new TypeToken<ArrayList<InventoryGoodsBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    /**
     * On JSONException this variant yields an empty list, while the single-object variant yields
     * null, so callers need different checks. A Gson parse error still propagates to the caller.
     */
    public static List<InventoryGoodsBean> arrayInventoryGoodsBeanFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new TypeToken<ArrayList<InventoryGoodsBean>>() {
            }.getType();

            return new Gson().fromJson(jsonObject.getString(key), listType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList();


    }

    public ChooseWayBean getChoose_way() {
        return choose_way;
    }

    public void setChoose_way(ChooseWayBean choose_way) {
        this.choose_way = choose_way;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsListBean> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * Has the same four factories as the outer class, with the same null and empty-list results on
     * failure.
     */
    public static class ChooseWayBean {

        private String choose_way_id;
        private String address_id;
        /**
         * Kept as text; Gson accepts a JSON number into a String field, and any arithmetic needs
         * parsing by the caller.
         */
        private String count;

        public static ChooseWayBean objectFromData(String str) {

            return new Gson().fromJson(str, ChooseWayBean.class);
        }

        public static ChooseWayBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ChooseWayBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<ChooseWayBean> arrayChooseWayBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<ChooseWayBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<ChooseWayBean> arrayChooseWayBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<ChooseWayBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();


        }

        public String getChoose_way_id() {
            return choose_way_id;
        }

        public void setChoose_way_id(String choose_way_id) {
            this.choose_way_id = choose_way_id;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }
    }

    /**
     * Follows the same factory pattern again.
     */
    public static class GoodsListBean {

        private String goods_id;
        /**
         * A quantity held as text, so comparing two values as strings misorders them: "10" sorts
         * before "9" because '1' precedes '9'.
         */
        private String goods_number;

        public static GoodsListBean objectFromData(String str) {

            return new Gson().fromJson(str, GoodsListBean.class);
        }

        public static GoodsListBean objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), GoodsListBean.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public static List<GoodsListBean> arrayGoodsListBeanFromData(String str) {

            Type listType = new TypeToken<ArrayList<GoodsListBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<GoodsListBean> arrayGoodsListBeanFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);
                Type listType = new TypeToken<ArrayList<GoodsListBean>>() {
                }.getType();

                return new Gson().fromJson(jsonObject.getString(key), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new ArrayList();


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
}
