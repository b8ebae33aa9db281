/*
 * Models a paged invoice-profile response: data pairs one page of invoice entries with a pager
 * object that reports the page count. Each entry carries a payee, a payee type, a taxpayer id, an
 * email and a default marker, all as strings. Nothing here tracks the current page, so callers
 * must parse page_count themselves to learn how many pages exist.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class UserInvoiceBean {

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

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Null when absent, so page_count needs a guard before use.
         */
        private PagerBean pager;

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

        public static class PagerBean {

            /**
             * A string, so a value such as "3" must be parsed before it can be compared with a
             * page index.
             */
            private String page_count;

            public String getPage_count() {
                return page_count;
            }

            public void setPage_count(String page_count) {
                this.page_count = page_count;
            }
        }

        public static class ListBean {

            private String invoice_id;
            private String inv_payee;
            /**
             * The payee type is raw text that this class does not map to any fixed set of values.
             */
            private String inv_payee_type;
            /**
             * Kept as given, with no format check.
             */
            private String vat_inv_taxpayer_id;
            private String email;
            /**
             * A string rather than a boolean, and nothing here ensures that at most one entry is
             * marked as default.
             */
            private String is_default;

            public String getInvoice_id() {
                return invoice_id;
            }

            public void setInvoice_id(String invoice_id) {
                this.invoice_id = invoice_id;
            }

            public String getInv_payee() {
                return inv_payee;
            }

            public void setInv_payee(String inv_payee) {
                this.inv_payee = inv_payee;
            }

            public String getInv_payee_type() {
                return inv_payee_type;
            }

            public void setInv_payee_type(String inv_payee_type) {
                this.inv_payee_type = inv_payee_type;
            }

            public String getVat_inv_taxpayer_id() {
                return vat_inv_taxpayer_id;
            }

            public void setVat_inv_taxpayer_id(String vat_inv_taxpayer_id) {
                this.vat_inv_taxpayer_id = vat_inv_taxpayer_id;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getIs_default() {
                return is_default;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }
        }
    }
}
