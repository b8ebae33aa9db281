/*
 * Holds a list of statuses and one page of records under an outer code and message. data splits
 * into status_list, which pairs each status value with a name, and record_list, a single object
 * that bundles the page's rows with paging numbers. Each row carries its own item block with a
 * title and picture strings. Only the paging numbers are ints. Everything else is a String, or a
 * list that stays null when its key is missing.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class RecordListBean {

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

        /**
         * Nothing here enforces unique status values, so duplicates are kept in the order given.
         */
        private List<StatusListBean> status_list;
        /**
         * A single object that wraps the rows and the paging numbers, not an array, so the source
         * must supply an object under this key.
         */
        private XRecordListBean record_list;

        public List<StatusListBean> getStatus_list() {
            return status_list;
        }

        public void setStatus_list(List<StatusListBean> status_list) {
            this.status_list = status_list;
        }

        public XRecordListBean getRecord_list() {
            return record_list;
        }

        public void setRecord_list(XRecordListBean record_list) {
            this.record_list = record_list;
        }

        public static class StatusListBean {

            private String status;
            private String status_name;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }
        }

        public static class XRecordListBean {

            private List<ListsBean> lists;
            private PagesDataBean pages_data;

            public List<ListsBean> getLists() {
                return lists;
            }

            public void setLists(List<ListsBean> lists) {
                this.lists = lists;
            }

            public PagesDataBean getPages_data() {
                return pages_data;
            }

            public void setPages_data(PagesDataBean pages_data) {
                this.pages_data = pages_data;
            }

            public static class PagesDataBean {

                /**
                 * Both paging values are ints and need no parsing, but a source that omits them
                 * leaves both at 0, so a check such as page < total_pages is then 0 < 0, which is
                 * false.
                 */
                private int page;
                private int total_pages;

                public int getPage() {
                    return page;
                }

                public void setPage(int page) {
                    this.page = page;
                }

                public int getTotal_pages() {
                    return total_pages;
                }

                public void setTotal_pages(int total_pages) {
                    this.total_pages = total_pages;
                }
            }

            public static class ListsBean {

                /**
                 * Row id as a String; compare it with equals.
                 */
                private String id;
                /**
                 * The barcode and mobile values are held as given, with no format check.
                 */
                private String barcode;
                private String mobile;
                /**
                 * A String, like the detail's point; parse it with a null guard before any
                 * arithmetic.
                 */
                private String point;
                private String create_time_format;
                /**
                 * Null when the row has no item block.
                 */
                private ItemInfoBean item_info;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getBarcode() {
                    return barcode;
                }

                public void setBarcode(String barcode) {
                    this.barcode = barcode;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getPoint() {
                    return point;
                }

                public void setPoint(String point) {
                    this.point = point;
                }

                public String getCreate_time_format() {
                    return create_time_format;
                }

                public void setCreate_time_format(String create_time_format) {
                    this.create_time_format = create_time_format;
                }

                public ItemInfoBean getItem_info() {
                    return item_info;
                }

                public void setItem_info(ItemInfoBean item_info) {
                    this.item_info = item_info;
                }

                /**
                 * Separate from RecordDetailBean's ItemInfoBean though identical in shape; values
                 * must be copied field by field between the two.
                 */
                public static class ItemInfoBean {

                    private String title;
                    /**
                     * Null when absent and empty for an empty array, so check both before reading
                     * the first element.
                     */
                    private List<String> thumb_format;

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public List<String> getThumb_format() {
                        return thumb_format;
                    }

                    public void setThumb_format(List<String> thumb_format) {
                        this.thumb_format = thumb_format;
                    }
                }
            }
        }
    }
}
