package com.calravo.emoji.pageset.callback;

/**
 * A cell of the emoji panel was tapped: its item, its kind (1 text, 2 big emoji), or the delete key.
 */
public interface EmojiSelectListener {
    void onSelect(Object data, int type, boolean isDel);
}
