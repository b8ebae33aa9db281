/*
 * Models a paged list: the outer envelope holds DataBeanX, which holds last_page and a list of
 * DataBean entries, each with a name, a viewpdf_url and a nested UsersBean holding user_name.
 * Reaching a user name takes getData().getData().get(i).getUsers().getUser_name(), and any step in
 * that chain can return null when its field is unset.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/contract/brandSingList. */
public class BrandSingListBean2 {

    private int code;
    private String msg;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * Held as a String; a caller needing a number must parse it, e.g. Integer.parseInt("3")
         * gives 3, while null throws NumberFormatException.
         */
        private String last_page;
        /**
         * Null, not an empty list, when never set.
         */
        private List<DataBean> data;

        public String getLast_page() {
            return last_page;
        }

        public void setLast_page(String last_page) {
            this.last_page = last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private String name;
            private String viewpdf_url;
            /**
             * Null when never set, so a call to getUser_name() on it needs a guard.
             */
            private UsersBean users;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getViewpdf_url() {
                return viewpdf_url;
            }

            public void setViewpdf_url(String viewpdf_url) {
                this.viewpdf_url = viewpdf_url;
            }

            public UsersBean getUsers() {
                return users;
            }

            public void setUsers(UsersBean users) {
                this.users = users;
            }

            public static class UsersBean {

                private String user_name;

                public String getUser_name() {
                    return user_name;
                }

                public void setUser_name(String user_name) {
                    this.user_name = user_name;
                }
            }
        }
    }
}
