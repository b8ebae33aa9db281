/*
 * Holds a paged reply: an int code, a text message and one DataBean with a stock count, a
 * last-page value, a PagerBean page count and a list of ListBean records. Each ListBean keeps an
 * order's flat text fields plus a nested UserBean and a list of GoodsListBean items, each of which
 * may hold a GoodsBean. Every level only stores and returns what its setters were given: nothing
 * converts, checks or links values, so numeric-looking fields stay Strings and lists are kept by
 * reference, not copied.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class sellManageBean2 {

    /**
     * Reads 0 until setCode runs.
     */
    private int code;
    private String msg;
    /**
     * data is null until setData runs, and each nested getter below can also return null, so a
     * chain such as getData().getPager().getPage_count() needs a check at each step.
     */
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
         * stock_number is text; any count taken from it must be parsed by the caller.
         */
        private String stock_number;
        /**
         * last_page and pager.page_count are two separate Strings; nothing here keeps them
         * consistent, so reading one says nothing about the other.
         */
        private String last_page;
        /**
         * The list passed to setList is stored as is, so later edits to it by its owner show
         * through getList.
         */
        private List<ListBean> list;
        private PagerBean pager;

        public String getStock_number() {
            return stock_number;
        }

        public void setStock_number(String stock_number) {
            this.stock_number = stock_number;
        }

        public String getLast_page() {
            return last_page;
        }

        public void setLast_page(String last_page) {
            this.last_page = last_page;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public PagerBean getPager() {
            return pager;
        }

        public void setPager(PagerBean pager) {
            this.pager = pager;
        }

        /**
         * PagerBean wraps a single text page count; for example a value of "3" stays the String
         * "3" and must be parsed before use as a number.
         */
        public static class PagerBean {

            private String page_count;

            public String getPage_count() {
                return page_count;
            }

            public void setPage_count(String page_count) {
                this.page_count = page_count;
            }
        }

        /**
         * ListBean holds one entry of the list: twenty-six String fields, one UserBean and one
         * list of GoodsListBean, all null until set.
         */
        public static class ListBean {

            private String order_id;
            private String order_sn;
            private String buy_id;
            private String be_from;
            private String be_from_order_sn;
            /**
             * Flag-like fields such as is_new_order, is_sell_sign and is_parent_sign are Strings,
             * not booleans, so tests on them are string comparisons and null means never set.
             */
            private String is_new_order;
            /**
             * order_status, order_handle and shipping_status are kept as free text; the class
             * restricts them to no fixed set of values.
             */
            private String order_status;
            private String order_handle;
            private String shipping_status;
            private String status_name;
            private String sign_status;
            private String is_sell_sign;
            private String is_parent_sign;
            /**
             * is_show_botton and jump_type are stored exactly as given and never read inside this
             * class.
             */
            private String is_show_botton;
            private String jump_type;
            private String parent_sign_id;
            /**
             * viewpdf_url is a plain String; its form is not checked here.
             */
            private String viewpdf_url;
            /**
             * user_name and mobile here are separate from the same-named fields in the nested
             * UserBean; setting one leaves the other unchanged, so the two may differ or either
             * may be null.
             */
            private String user_name;
            private String mobile;
            private String goods_name;
            private String goods_img;
            /**
             * goods_number, goods_count, send_number, surplus_number and total_number are all
             * text; for example, adding send_number "2" and surplus_number "3" needs
             * Integer.parseInt first, since + on the Strings would give "23".
             */
            private String goods_number;
            private String goods_count;
            private String send_number;
            private String surplus_number;
            private String total_number;
            /**
             * user is null unless setUser was called.
             */
            private UserBean user;
            /**
             * goods_list is stored by reference and may be null or empty; both cases need handling
             * before iterating.
             */
            private List<GoodsListBean> goods_list;

            public String getOrder_id() {
                return order_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getBuy_id() {
                return buy_id;
            }

            public void setBuy_id(String buy_id) {
                this.buy_id = buy_id;
            }

            public String getBe_from() {
                return be_from;
            }

            public void setBe_from(String be_from) {
                this.be_from = be_from;
            }

            public String getBe_from_order_sn() {
                return be_from_order_sn;
            }

            public void setBe_from_order_sn(String be_from_order_sn) {
                this.be_from_order_sn = be_from_order_sn;
            }

            public String getIs_new_order() {
                return is_new_order;
            }

            public void setIs_new_order(String is_new_order) {
                this.is_new_order = is_new_order;
            }

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public String getOrder_handle() {
                return order_handle;
            }

            public void setOrder_handle(String order_handle) {
                this.order_handle = order_handle;
            }

            public String getShipping_status() {
                return shipping_status;
            }

            public void setShipping_status(String shipping_status) {
                this.shipping_status = shipping_status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public String getSign_status() {
                return sign_status;
            }

            public void setSign_status(String sign_status) {
                this.sign_status = sign_status;
            }

            public String getIs_sell_sign() {
                return is_sell_sign;
            }

            public void setIs_sell_sign(String is_sell_sign) {
                this.is_sell_sign = is_sell_sign;
            }

            public String getIs_parent_sign() {
                return is_parent_sign;
            }

            public void setIs_parent_sign(String is_parent_sign) {
                this.is_parent_sign = is_parent_sign;
            }

            public String getIs_show_botton() {
                return is_show_botton;
            }

            public void setIs_show_botton(String is_show_botton) {
                this.is_show_botton = is_show_botton;
            }

            public String getJump_type() {
                return jump_type;
            }

            public void setJump_type(String jump_type) {
                this.jump_type = jump_type;
            }

            public String getParent_sign_id() {
                return parent_sign_id;
            }

            public void setParent_sign_id(String parent_sign_id) {
                this.parent_sign_id = parent_sign_id;
            }

            public String getViewpdf_url() {
                return viewpdf_url;
            }

            public void setViewpdf_url(String viewpdf_url) {
                this.viewpdf_url = viewpdf_url;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_img() {
                return goods_img;
            }

            public void setGoods_img(String goods_img) {
                this.goods_img = goods_img;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getGoods_count() {
                return goods_count;
            }

            public void setGoods_count(String goods_count) {
                this.goods_count = goods_count;
            }

            public String getSend_number() {
                return send_number;
            }

            public void setSend_number(String send_number) {
                this.send_number = send_number;
            }

            public String getSurplus_number() {
                return surplus_number;
            }

            public void setSurplus_number(String surplus_number) {
                this.surplus_number = surplus_number;
            }

            public String getTotal_number() {
                return total_number;
            }

            public void setTotal_number(String total_number) {
                this.total_number = total_number;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * UserBean holds just a name and a mobile value as text and keeps no link to the
             * ListBean that owns it.
             */
            public static class UserBean {

                private String user_name;
                private String mobile;

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }
            }

            /**
             * GoodsListBean describes one item in goods_list with five String fields and an
             * optional nested GoodsBean.
             */
            public static class GoodsListBean {

                private String goods_name;
                private String goods_img;
                private String goods_number;
                /**
                 * This inventory_unit and the one inside goods are two independent fields; either
                 * may be null, and which one a caller reads decides the value it gets.
                 */
                private String inventory_unit;
                /**
                 * is_gift is text rather than a boolean, so callers compare its string value.
                 */
                private String is_gift;
                /**
                 * goods is null unless setGoods ran.
                 */
                private GoodsBean goods;

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_img() {
                    return goods_img;
                }

                public void setGoods_img(String goods_img) {
                    this.goods_img = goods_img;
                }

                public String getGoods_number() {
                    return goods_number;
                }

                public void setGoods_number(String goods_number) {
                    this.goods_number = goods_number;
                }

                public String getInventory_unit() {
                    return inventory_unit;
                }

                public void setInventory_unit(String inventory_unit) {
                    this.inventory_unit = inventory_unit;
                }

                public String getIs_gift() {
                    return is_gift;
                }

                public void setIs_gift(String is_gift) {
                    this.is_gift = is_gift;
                }

                public GoodsBean getGoods() {
                    return goods;
                }

                public void setGoods(GoodsBean goods) {
                    this.goods = goods;
                }

                /**
                 * GoodsBean keeps only an inventory_unit String; being static, it is built without
                 * an enclosing GoodsListBean.
                 */
                public static class GoodsBean {

                    private String inventory_unit;

                    public String getInventory_unit() {
                        return inventory_unit;
                    }

                    public void setInventory_unit(String inventory_unit) {
                        this.inventory_unit = inventory_unit;
                    }
                }
            }
        }
    }
}
