/*
 * Wraps one text for sending. The text is fixed when the message is created.
 */
package com.calravo.imlib.core.message;

import android.text.TextUtils;

/** A text message; a blank text is nothing to send. */
public class TextMessage extends MessageContent {
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    @Override
    public Type type() {
        return Type.TEXT;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    protected boolean hasContent() {
        // Null text and whitespace-only text both count as empty: for example, "  " trims to "",
        // and isLegalMessage then refuses the message.
        return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(content.trim());
    }
}
