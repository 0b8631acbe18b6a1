package com.calravo.emoji.adapter;

import android.content.Context;

import com.calravo.emoji.bean.BigEmojiconEntity;
import com.calravo.emoji.bean.EmoticonPageEntity;
import com.calravo.emoji.pageset.callback.EmojiSelectListener;

/**
 * A page of big emoji: each cell shows its picture; a tap hands the big emoji on (kind 2).
 */
public class EmoticonGridAdapter extends RendererGridAdapter {
    public EmoticonGridAdapter(Context context, EmoticonPageEntity pageEntity, EmojiSelectListener listener) {
        super(context, pageEntity, listener);
    }

    @Override
    protected void bind(ViewHolder holder, Object data) {
        holder.emojiTextView.setBackgroundResource(((BigEmojiconEntity) data).getIconRes());
    }

    @Override
    protected int type() {
        return 2;
    }
}
