/*
 * Reads a shop's question list: groups, each an id and a mark, and questions that point at a group
 * through groupId, so a question's group is found by matching ids. Two flags tell whether a
 * session already exists and whether the robot answers.
 */
package com.calravo.imlib.core.bean;

import java.util.List;

/**
 * A shop's question list: the groups by user type, the questions to pick from, and whether a
 * session exists or the robot answers.
 */
public class QuestionListBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Unlike the other answers there is no isDataLegal, so data and either list may be null.
     */
    public static class DataBean {
        private List<GroupList> groupList;
        private List<QuestionList> questionList;
        private boolean isExistSession;
        private boolean isUseRobot;

        public List<GroupList> getGroupList() {
            return groupList;
        }

        public List<QuestionList> getQuestionList() {
            return questionList;
        }

        /**
         * Both flags read false when their keys are absent from the JSON.
         */
        public boolean isIsExistSession() {
            return isExistSession;
        }

        public boolean isIsUseRobot() {
            return isUseRobot;
        }

        public static class GroupList {
            private String groupId;
            private String groupMark;

            public String getGroupId() {
                return groupId;
            }

            public String getGroupMark() {
                return groupMark;
            }
        }

        public static class QuestionList {
            private String title;
            /**
             * Matches the groupId of one of groupList's entries.
             */
            private String groupId;

            public String getTitle() {
                return title;
            }

            public String getGroupId() {
                return groupId;
            }
        }
    }
}
