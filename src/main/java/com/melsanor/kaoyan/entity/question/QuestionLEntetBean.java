/*
 * Serializable holder for one question set's result: counts, score, accuracy and a list of
 * questions, each with its options and the user's answer. Fields are public and are read and
 * written directly. The only logic is in getScore and getAccuracy, which turn the int fields into
 * display strings. QuestionSubmitE is a separate carrier for a list of ids and, unlike the other
 * nested classes, does not implement Serializable.
 */
package com.melsanor.kaoyan.entity.question;

import java.io.Serializable;
import java.util.List;

public class QuestionLEntetBean implements Serializable {

    /**
     * id
     */
    public int submissionId;
    /**
     * 正确率
     */
    public int accuracy;

    /**
     * 得分
     */
    public int  score;
    /**
     * 题目总数
     */
    public int total;
    /**
     * 完成数量
     */
    public int current;

    /**
     * 是否已完成
     */

    public int finished;
    /**
     * 问题列表
     */
    public List<QuestionListBean> questionList;

    public String avatar;
    public String name;
    public int right;
    public int wrong;
    public List<String> tip;


    /**
     * Values below 10 get a trailing space: 7 gives "7 " and 12 gives "12". Negative values are
     * below 10 as well, so -3 gives "-3 ".
     */
    public String getScore(){

        return (score < 10) ? score + " " : score+"";
    }

    /**
     * Same padding as getScore: 5 gives "5 " and 85 gives "85".
     */
    public String getAccuracy(){

        return (accuracy < 10) ? accuracy + " " : accuracy+"";
    }

    /**
     * isCorrect is a boolean here, but MyAnswer stores its own isCorrect as an int. The question's
     * score field is a String.
     */
    public static class QuestionListBean implements Serializable {

        /**
         * 是否正确
         */
        public boolean isCorrect;
        public boolean isShowRight;

        /**
         * 题目描述
         */
        public String title;
        /**
         * 解析
         */

        public String analysis;

        /**
         * questionMainId
         */
        public int questionMainId;
        /**
         * questionSubId
         */
        public int questionSubId;
        /**
         * 题目正确答案
         */
        public String correctAnswer;


        /**
         * 我的答案
         */
        public MyAnswer myAnswer;

        /**
         * 问题类型
         */
        public String questionType;

        /**
         * 提交状态
         */
        public String status;
        public String score;

        /**
         * 答题状态
         */
        public int state;

        /**
         * 选项列表
         */
        public List<AnswersBean> options;

        /**
         * questionMainId is a String here but an int in QuestionListBean, so the two must be
         * converted before they are compared.
         */
        public static class MyAnswer implements Serializable {
            public String answer;
            public String questionMainId;
            public int isCorrect;
        }

        public static class AnswersBean implements Serializable {
            public String optionTitle;
            public String optionContent;
            public int isRight;
            public boolean isCheck;
        }
    }

    /**
     * Not Serializable, unlike the other nested classes.
     */
    public static class QuestionSubmitE {

        public List<String> id;

        public QuestionSubmitE(List<String> id) {
            this.id = id;
        }
    }
}
