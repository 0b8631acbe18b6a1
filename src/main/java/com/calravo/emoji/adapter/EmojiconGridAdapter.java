package com.calravo.emoji.adapter;

import android.content.Context;

import com.calravo.emoji.bean.Emojicon;
import com.calravo.emoji.bean.EmoticonPageEntity;
import com.calravo.emoji.pageset.callback.EmojiSelectListener;

/**
 * A page of text emoticons: each cell shows its text; a tap types it.
 */
public class EmojiconGridAdapter extends RendererGridAdapter {
    public EmojiconGridAdapter(Context context, EmoticonPageEntity pageEntity, EmojiSelectListener listener) {
        super(context, pageEntity, listener);
    }

    @Override
    protected void bind(ViewHolder holder, Object data) {
        holder.emojiTextView.setText(((Emojicon) data).getEmoji());
    }
}
