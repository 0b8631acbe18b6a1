/*
 * Holds the payload of the new-user notice request as the data of a BaseResponse: two lists of
 * items, each item with an id and a title. FriendMsgFragment joins the titles of both lists into
 * its notice text.
 */
package com.priletor.imgroupchat.groupchat.domain;

import com.priletor.basebusiness.domain.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The notices for a new user: the newest messages and the college courses after the ones already
 * seen.
 */
public class NewUserMessageResponse extends BaseResponse<NewUserMessageResponse.NewUserMessageData> {

    public static class NewUserMessageData implements Serializable {
        /**
         * Either list can be null; readers check each one before iterating.
         */
        private List<NewNoticeMessageData> messageNewLast;
        private List<NewNoticeBussinessData> collegeCourse;

        public List<NewNoticeMessageData> getMessageNewLast() {
            return messageNewLast;
        }

        public List<NewNoticeBussinessData> getCollegeCourse() {
            return collegeCourse;
        }
    }

    public static class NewNoticeMessageData implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Same shape as the message item; used for the courses list.
     */
    public static class NewNoticeBussinessData implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
