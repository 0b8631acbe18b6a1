package com.calravo.emoji.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calravo.emoji.R;
import com.calravo.emoji.adapter.PageSetAdapter;
import com.calravo.emoji.bean.BigEmojiconEntity;
import com.calravo.emoji.bean.EmoticonPageSetEntity;
import com.calravo.emoji.pageset.EmojiPageSetFactory;
import com.calravo.emoji.pageset.callback.EmojiSelectListener;

/**
 * The emoji panel: the emoji, kaomoji and big-emoji pages, with a tab a page set below them. Text
 * goes into the given text box; a big emoji goes to the listener.
 */
public class EmojiPanelView extends LinearLayout {
    public interface BigEmojiListener {
        void onBigEmojiSelected(BigEmojiconEntity entity);
    }

    public EmojiPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.emoji_panel, this);
    }

    public void setup(EditText editText, BigEmojiListener listener) {
        final ViewPager pager = (ViewPager) findViewById(R.id.emoji_pager);
        LinearLayout tabs = (LinearLayout) findViewById(R.id.emoji_tabs);
        final PageSetAdapter adapter = new PageSetAdapter();
        EmojiSelectListener selectListener = EmojiPageSetFactory.createSelectListener(editText, listener);
        EmojiPageSetFactory.addEmojiPageSet(adapter, getContext(), selectListener);
        EmojiPageSetFactory.addSpecialPageSet(adapter, getContext(), selectListener);
        EmojiPageSetFactory.addBigEmojiPageSet(adapter, getContext(), selectListener);
        pager.setAdapter(adapter);
        for (final EmoticonPageSetEntity pageSet : adapter.getPageSetList()) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(pageSet.getIconResId());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(adapter.getPageSetStartPosition(pageSet), false);
                }
            });
            tabs.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
