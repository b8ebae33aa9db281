/*
 * Holds the parsed answer when a course paper is created: code and msg, then paper_info with the
 * ids and the course title, and question_list with each question's options. Apart from an option's
 * select, every field has only a getter, so its value comes from parsing. select is the one piece
 * of state the screen writes back while the user answers.
 */
package com.bradano.chuanqi.entity;

import java.util.List;

/**
 * A new course paper to answer: its questions and options, with the paper and record ids the
 * answers are sent back with. Java, since callers use getCode().
 */
public class CreateCoursePaperBean {

    /**
     * code is an int here, unlike GetApplyReturnListBean, where it is text.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PaperInfoBean paper_info;
        private List<QuestionListBean> question_list;

        public PaperInfoBean getPaper_info() {
            return paper_info;
        }

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        public static class PaperInfoBean {

            private String paper_id;
            /**
             * The paper's record id. Each answer also carries its question's own
             * record_question_id, the field AnswerItemBean holds.
             */
            private String record_id;
            private String course_title;

            public String getPaper_id() {
                return paper_id;
            }

            public String getRecord_id() {
                return record_id;
            }

            public String getCourse_title() {
                return course_title;
            }
        }

        /**
         * question_type "1", "2" or "3"; title may hold HTML.
         */
        public static class QuestionListBean {

            private String record_question_id;
            private String question_type;
            private String title;
            private List<OptionsBean> options;

            public String getRecord_question_id() {
                return record_question_id;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public String getTitle() {
                return title;
            }

            public List<OptionsBean> getOptions() {
                return options;
            }

            public static class OptionsBean {

                private String option;
                private String text;
                /** Whether the user picked it on screen. */
                private boolean select;

                public String getOption() {
                    return option;
                }

                public String getText() {
                    return text;
                }

                public boolean getSelect() {
                    return select;
                }

                /**
                 * select starts false as a Java boolean default, so a freshly parsed paper has no
                 * option picked.
                 */
                public void setSelect(boolean select) {
                    this.select = select;
                }
            }
        }
    }
}
