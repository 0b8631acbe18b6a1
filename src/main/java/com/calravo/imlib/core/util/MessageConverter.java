/*
 * Turns a JSONContent into a JSON object for the conversation list, and turns a server message
 * into the IM message type chosen by its chat part's format code. Each converted server message
 * gets the server's id, sender, receiver and time, and is marked as sent.
 */
package com.calravo.imlib.core.util;

import com.alibaba.fastjson.JSONObject;
import com.calravo.imlib.core.bean.MessageResponse;
import com.calravo.imlib.core.message.ImageMessage;
import com.calravo.imlib.core.message.JSONContent;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.OrderMessage;
import com.calravo.imlib.core.message.ProductMessage;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.SysCommandMessage;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.core.message.Type;

/**
 * A message's content as the JSON the conversation list keeps as its last message, and the chat
 * server's messages as the IM's.
 */
public class MessageConverter {
    /**
     * content must not be null. Each field is written even when its value is null.
     */
    public static JSONObject toJSONObject(JSONContent content) {
        JSONObject json = new JSONObject();
        json.put("type", content.getType());
        json.put("content", content.getContent());
        json.put("extra", content.getExtra());
        json.put("session_id", content.getSessionId());
        json.put("url", content.getRemoteUrl());
        json.put("thum_url", content.getThumUrl());
        return json;
    }

    /** A message of the chat server as the IM's message, or null for a format it does not know. */
    public static MessageContent toMessage(MessageResponse.Msg msg) {
        MessageResponse.ChatPart part = msg.getChatMsg();
        MessageContent message;
        // A message with no chat part yields null, the same as an unknown format.
        if (part == null) {
            return null;
        } else if (part.getMsgFormat() == Type.TEXT.getCode()) {
            message = TextMessage.obtain(part.getContent());
        } else if (part.getMsgFormat() == Type.IMAGE.getCode()) {
            message = ImageMessage.fromServer(part.getUrl(), part.getProperty());
        } else if (part.getMsgFormat() == Type.PRODUCT.getCode()) {
            // Card values that the chat part does not carry, such as the price, come from the
            // property JSON. The name and page are then replaced by the part's text and address.
            ProductMessage product = ProductMessage.obtain(part.getProperty());
            product.setProductName(part.getContent());
            product.setProductUrl(part.getUrl());
            message = product;
        } else if (part.getMsgFormat() == Type.ORDER.getCode()) {
            // In the same way, the order's price and time come from the property JSON, while the
            // number and page come from the part.
            OrderMessage order = OrderMessage.obtain(part.getProperty());
            order.setOrderNumber(part.getContent());
            order.setOrderUrl(part.getUrl());
            message = order;
        } else if (part.getMsgFormat() == Type.SYS_CMD.getCode()) {
            SysCommandMessage.SysCommandType command;
            try {
                // The property must hold a SysCommandType constant name such as MAN_ROUTE. An
                // unknown name or a null property throws, and the message is dropped as null.
                command = SysCommandMessage.SysCommandType.valueOf(part.getProperty());
            } catch (RuntimeException e) {
                return null;
            }
            message = new SysCommandMessage(command, part.getContent());
        } else {
            // Any format without a case here gives null; this includes the typing format 6.
            return null;
        }
        message.setId(msg.getId());
        message.setSenderId(msg.getFrom());
        message.setTargetId(msg.getTo());
        message.setTime(msg.getTime());
        // The message is marked SUCCESS because a message read from the server has already been
        // sent.
        message.setSendStatus(Status.SUCCESS);
        return message;
    }
}
