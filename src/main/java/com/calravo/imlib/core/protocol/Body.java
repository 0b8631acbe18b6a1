/*
 * Models the chat protocol's message as two immutable values, each made by its own builder.
 * ChatMsg holds the chat part's format code, text, address and properties, and Message wraps one
 * ChatMsg together with a packet id. To change a value, call toBuilder, set the fields that differ
 * and build again; the original stays as it was.
 */
package com.calravo.imlib.core.protocol;

/**
 * The chat protocol's message: a packet id and its chat part (format, text, image address and
 * properties). Both are immutable; a changed copy comes from toBuilder().
 */
public final class Body {
    /**
     * Body only groups the two types and is never instantiated.
     */
    private Body() {
    }

    public static final class ChatMsg {
        /**
         * A format code like those in Type; a builder that never sets it leaves 0.
         */
        private final int msgFormat;
        private final String content;
        private final String url;
        private final String property;

        private ChatMsg(Builder builder) {
            msgFormat = builder.msgFormat;
            content = builder.content;
            url = builder.url;
            property = builder.property;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public int getMsgFormat() {
            return msgFormat;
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

        public Builder toBuilder() {
            // Copies all four fields, so the new value differs only in what is set after this
            // call.
            return new Builder().setMsgFormat(msgFormat).setContent(content).setUrl(url).setProperty(property);
        }

        public static final class Builder {
            private int msgFormat;
            private String content;
            private String url;
            private String property;

            public Builder setMsgFormat(int msgFormat) {
                this.msgFormat = msgFormat;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setUrl(String url) {
                this.url = url;
                return this;
            }

            public Builder setProperty(String property) {
                this.property = property;
                return this;
            }

            /**
             * Any field never set stays null, or 0 for the format.
             */
            public ChatMsg build() {
                return new ChatMsg(this);
            }
        }
    }

    public static final class Message {
        private final long packetId;
        private final ChatMsg chatMsg;

        private Message(Builder builder) {
            packetId = builder.packetId;
            // The ChatMsg is held by reference; because it is immutable, one instance can back
            // several messages.
            chatMsg = builder.chatMsg;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public long getPacketId() {
            return packetId;
        }

        public ChatMsg getChatMsg() {
            return chatMsg;
        }

        public Builder toBuilder() {
            // The copied builder keeps the same ChatMsg instance; set a new one to change the chat
            // part.
            return new Builder().setPacketId(packetId).setChatMsg(chatMsg);
        }

        public static final class Builder {
            private long packetId;
            private ChatMsg chatMsg;

            public Builder setPacketId(long packetId) {
                this.packetId = packetId;
                return this;
            }

            public Builder setChatMsg(ChatMsg chatMsg) {
                this.chatMsg = chatMsg;
                return this;
            }

            /**
             * An unset packet id is 0, and an unset chat part is null.
             */
            public Message build() {
                return new Message(this);
            }
        }
    }
}
