/*
 * Reads the chat server's message answers in one shape: for a sent message data's id and time
 * carry the result, for history or received messages data's list carries each Msg with its
 * ChatPart. There is no isDataLegal here, so data and list need null checks before use.
 */
package com.calravo.imlib.core.bean;

import java.util.List;

/**
 * The chat server's answer about messages: a sent message's id and time, or a list of messages
 * (history or newly received), each with its chat part.
 */
public class MessageResponse extends BaseResponse {
    private MessageData data;

    public MessageData getData() {
        return data;
    }

    public static class MessageData {
        private long id;
        private long time;
        private List<Msg> list;

        public long getId() {
            return id;
        }

        public long getTime() {
            return time;
        }

        public List<Msg> getList() {
            return list;
        }
    }

    public static class Msg {
        private long id;
        private String from;
        private String to;
        private long time;
        /**
         * Named chat_msg to match the JSON key Gson reads by field name; getChatMsg exposes it
         * under a Java-style name.
         */
        private ChatPart chat_msg;

        public long getId() {
            return id;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public long getTime() {
            return time;
        }

        public ChatPart getChatMsg() {
            return chat_msg;
        }
    }

    public static class ChatPart {
        /**
         * Like the other snake_case fields, follows the JSON key; reads 0 when the key is absent.
         */
        private int msg_format;
        private String content;
        private String url;
        private String property;

        public int getMsgFormat() {
            return msg_format;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getProperty() {
            return property;
        }
    }
}
