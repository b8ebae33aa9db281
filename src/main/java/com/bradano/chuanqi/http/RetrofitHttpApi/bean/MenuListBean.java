/*
 * Holds a DataBean with its own id and a list of MenuBean entries, each carrying an id, a label
 * and an icon string, under the outer code and msg.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class MenuListBean {

    private int code;
    private String msg;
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

    /**
     * DataBean.id and each MenuBean.id are independent fields; nothing ties an entry's id to its
     * parent's.
     */
    public static class DataBean {

        private String id;
        private List<MenuBean> menu;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<MenuBean> getMenu() {
            return menu;
        }

        public void setMenu(List<MenuBean> menu) {
            this.menu = menu;
        }

        /**
         * The field menu here is a String, while DataBean's menu is the List holding these
         * entries, so the shared name refers to a different type at each level.
         */
        public static class MenuBean {

            private String id;
            private String menu;
            private String icon;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMenu() {
                return menu;
            }

            public void setMenu(String menu) {
                this.menu = menu;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
