/*
 * Holds one page of a list reply: a status code and message, then a data object that pairs a pager
 * with the entries. Reading goes through getData to getPager for page_count and to getList for
 * each entry's name and viewpdf_url. The class has the same shape as buySignListBean, but neither
 * type extends the other, so a value of one can't be passed where the other is expected.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

/** Response of api/User/brandSingList. */
public class brandSingListBean {

    private int code;
    private String msg;
    /**
     * Null until set, and both the pager and the list are reached only through it, so it needs a
     * null check before getPager or getList.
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

        private PagerBean pager;
        private List<ListBean> list;

        public PagerBean getPager() {
            return pager;
        }

        public void setPager(PagerBean pager) {
            this.pager = pager;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class PagerBean {

            private int page_count;

            public int getPage_count() {
                return page_count;
            }

            public void setPage_count(int page_count) {
                this.page_count = page_count;
            }
        }

        public static class ListBean {

            private String name;
            private String viewpdf_url;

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
        }
    }
}
