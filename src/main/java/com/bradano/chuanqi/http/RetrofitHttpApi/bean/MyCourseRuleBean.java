/*
 * Holds a list of ListBean entries inside a DataBean; each entry names a course by course_id and
 * nests a CourseInfoBean that carries only a title. Reading a title takes getData, getList,
 * picking an element and getCourse_info, and each step can yield null.
 */
package com.bradano.chuanqi.http.RetrofitHttpApi.bean;

import java.util.List;

public class MyCourseRuleBean {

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

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * is_unlock is text, so any test on it compares strings; course_id is kept apart from
         * course_info, and nothing checks that the two match.
         */
        public static class ListBean {

            private String course_id;
            private String is_unlock;
            private CourseInfoBean course_info;

            public String getCourse_id() {
                return course_id;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }

            public String getIs_unlock() {
                return is_unlock;
            }

            public void setIs_unlock(String is_unlock) {
                this.is_unlock = is_unlock;
            }

            public CourseInfoBean getCourse_info() {
                return course_info;
            }

            public void setCourse_info(CourseInfoBean course_info) {
                this.course_info = course_info;
            }

            /**
             * Has one field only; an entry without course info returns null from getCourse_info,
             * not an instance with a null title.
             */
            public static class CourseInfoBean {

                private String title;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
