/*
 * A read-only result of a paper submission: code and msg at the top, then a DataBean with the two
 * titles and the question, right-answer and score fields.
 */
package com.bradano.chuanqi.entity;

/**
 * The result of a submitted course paper; counts and scores come as text.
 * Java, since callers use getCode().
 */
public class SubmitCoursePaperBean {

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

        private String course_title;
        private String paper_title;
        /**
         * These five fields are Strings, so a comparison between them must parse first; compared
         * as text, "9" sorts after "60" because '9' comes after '6'.
         */
        private String question_number;
        private String right_number;
        private String right_score;
        private String passing_score;
        private String total_score;

        public String getCourse_title() {
            return course_title;
        }

        public String getPaper_title() {
            return paper_title;
        }

        public String getQuestion_number() {
            return question_number;
        }

        public String getRight_number() {
            return right_number;
        }

        public String getRight_score() {
            return right_score;
        }

        public String getPassing_score() {
            return passing_score;
        }

        public String getTotal_score() {
            return total_score;
        }
    }
}
