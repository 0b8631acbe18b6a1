/*
 * Builds the emoji panel's page sets and turns taps on their cells into edits of an EditText. Each
 * add method copies a static EmojiconData array into a list. It then hands the PageSetAdapter a
 * page set built with a grid size, a tab icon and a page view factory. Each factory builds a
 * page's grid view on the first createView call for that page entity and stores it with
 * setRootView, so later calls return the same view. createSelectListener chooses what a tap does
 * from the type number it is given: type 1 inserts text, type 2 passes a big emoji to a callback,
 * and the delete flag sends a backspace.
 */
package com.calravo.emoji.pageset;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calravo.emoji.R;
import com.calravo.emoji.pageset.callback.EmojiSelectListener;
import com.calravo.emoji.pageset.callback.ItemRenderer;
import com.calravo.emoji.pageset.callback.PageViewFactory;
import com.calravo.emoji.adapter.EmoticonGridAdapter;
import com.calravo.emoji.adapter.EmojiconGridAdapter;
import com.calravo.emoji.adapter.PageSetAdapter;
import com.calravo.emoji.adapter.RendererGridAdapter;
import com.calravo.emoji.bean.BigEmojiconEntity;
import com.calravo.emoji.bean.Emojicon;
import com.calravo.emoji.bean.EmoticonPageEntity;
import com.calravo.emoji.bean.EmoticonPageSetEntity;
import com.calravo.emoji.view.EmojiPanelView;
import com.calravo.emoji.view.EmojiconPageView;

import java.util.ArrayList;
import java.util.Collections;

public class EmojiPageSetFactory {

    //Emojicon表情
    public static void addEmojiPageSet(PageSetAdapter adapter, final Context context, final EmojiSelectListener listener) {
        // The array is copied into a mutable list of Object because setEmoticonList takes that
        // list type.
        final ArrayList<Object> list = new ArrayList<>();
        Collections.addAll(list, EmojiconData.emojicons);
        // A grid of 4 rows and 7 columns. This is the only set that passes an ItemRenderer and a
        // delete button status (LAST).
        adapter.addPageSet(new EmoticonPageSetEntity.Builder<>()
                .setRowCount(4)
                .setColumnCount(7)
                .setEmoticonList(list)
                .setPageViewFactory(createRendererPageFactory(new ItemRenderer<Object>() {
                    @Override
                    public void render(int position, ViewGroup parent, RendererGridAdapter.ViewHolder holder, Object data, boolean isDel) {
                        Emojicon emojicon = (Emojicon) data;
                        // A null item renders nothing and gets no click handler, unless it is the
                        // delete cell, which is drawn even with null data.
                        if (emojicon == null && !isDel) {
                            return;
                        }

                        // Both normal and delete cells get the same cell background.
                        holder.itemLayout.setBackgroundResource(R.drawable.bg_emojicon);
                        if (isDel) {
                            // The delete cell shows an icon as its background instead of text.
                            holder.emojiTextView.setBackgroundResource(R.drawable.ic_emoji_delete);
                        } else {
                            holder.emojiTextView.setText(emojicon.getEmoji());
                        }
                        // The click captures this cell's item and delete flag when it is rendered,
                        // and reports type 1 so createSelectListener treats it as text to insert.
                        holder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onSelect(emojicon, 1, isDel);
                                }
                            }
                        });
                    }
                }))
                .setDelBtnStatus(EmoticonPageEntity.DelBtnStatus.LAST)
                .setIconResId(R.drawable.ic_emoji)
                .build()
        );
    }

    //特殊表情
    public static void addSpecialPageSet(PageSetAdapter adapter,
                                         Context context, EmojiSelectListener listener) {
        final ArrayList<Object> list = new ArrayList<Object>();
        Collections.addAll(list, EmojiconData.textEmoticons);
        // A 3 by 3 grid. No renderer is passed, so EmojiconGridAdapter draws the cells and
        // receives the listener itself.
        adapter.addPageSet(new EmoticonPageSetEntity.Builder<>()
                .setRowCount(3)
                .setColumnCount(3)
                .setEmoticonList(list)
                .setPageViewFactory(createEmojiconPageFactory(listener, null))
                .setIconResId(R.drawable.ic_ywz)
                .build());
    }

    //大表情
    public static void addBigEmojiPageSet(PageSetAdapter adapter,
                                          Context context, EmojiSelectListener listener) {
        final ArrayList<Object> list = new ArrayList<Object>();
        Collections.addAll(list, EmojiconData.bigEmoticons);
        // A 3 by 4 grid drawn by EmoticonGridAdapter, which receives the listener directly.
        adapter.addPageSet(new EmoticonPageSetEntity.Builder<>()
                .setRowCount(3)
                .setColumnCount(4)
                .setEmoticonList(list)
                .setPageViewFactory(createEmoticonPageFactory(listener, null))
                .setIconResId(R.drawable.ic_emoji_bigimg)
                .build());
    }

    /**
     * The returned listener holds on to editText and the big emoji callback, and runs on each cell
     * tap.
     */
    public static EmojiSelectListener createSelectListener(final EditText editText, final EmojiPanelView.BigEmojiListener listener) {
        return new EmojiSelectListener() {
            @Override
            public void onSelect(Object data, int type, boolean isDel) {
                // The delete flag is checked before the null check, so a delete tap works even
                // when it carries no data.
                if (isDel) {
                    sendDeleteKey(editText);
                } else {
                    if (data == null) {
                        return;
                    }
                    // Type 2 only forwards BigEmojiconEntity items. Anything else, or a null
                    // callback, is ignored.
                    if (type == 2) {
                        if (data instanceof BigEmojiconEntity){
                            if (listener != null) {
                                listener.onBigEmojiSelected((BigEmojiconEntity) data);
                            }
                        }
                    } else if (type == 1) {
                        // For type 1 only an Emojicon yields text. Other objects and empty emoji
                        // strings return with no edit.
                        String text = null;
                        if (data instanceof Emojicon){
                            text = ((Emojicon) data).getEmoji();
                        }

                        if (TextUtils.isEmpty(text)) {
                            return;
                        }

                        // The text is inserted at the selection start without replacing any
                        // selected range. For example, with "abc" and the cursor at 2, inserting
                        // "X" gives "abXc".
                        int start = editText.getSelectionStart();
                        editText.getText().insert(start, text);
                    }
                }

            }
        };
    }

    public static void sendDeleteKey(EditText editText) {
        // Only a key-down is passed straight to the view's onKeyDown, so it behaves like a single
        // backspace press handled by the EditText.
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * The returned factory draws every cell through the given renderer. Click handling comes from
     * the renderer, because the adapter gets a null listener.
     */
    public static PageViewFactory<EmoticonPageEntity> createRendererPageFactory(final ItemRenderer<Object> renderer) {
        return new PageViewFactory<EmoticonPageEntity>() {
            @SuppressWarnings("unchecked")
            @Override
            public View createView(ViewGroup parent, int index, EmoticonPageEntity pageEntity) {
                // The root view is cached on the page entity, so a page revisited by the pager is
                // not rebuilt.
                if (pageEntity.getRootView() == null) {
                    EmojiconPageView mEmojiconPageView = new EmojiconPageView(parent.getContext());
                    mEmojiconPageView.setNumColumns(pageEntity.getColumnCount());
                    // The view is stored before the adapter is set up. If adapter creation throws,
                    // later calls return this grid without an adapter and do not try again.
                    pageEntity.setRootView(mEmojiconPageView);

                    try {
                        RendererGridAdapter rendererGridAdapter = new RendererGridAdapter(parent.getContext(), pageEntity, null);
                        if (renderer != null) {
                            rendererGridAdapter.setItemRenderer(renderer);
                        }
                        mEmojiconPageView.getEmoticonsGridView().setAdapter(rendererGridAdapter);

                    } catch (Exception e) {
                        // The failure is only printed, and createView still returns the stored
                        // view.
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    public static PageViewFactory<EmoticonPageEntity> createEmojiconPageFactory(final EmojiSelectListener listener,
                                                                                final ItemRenderer<Object> renderer) {
        return new PageViewFactory<EmoticonPageEntity>() {
            @Override
            public View createView(ViewGroup parent, int index, EmoticonPageEntity pageEntity) {
                // Same lazy build and cache as the renderer factory, using an EmojiconGridAdapter.
                if (pageEntity.getRootView() == null) {
                    EmojiconPageView mEmojiconPageView = new EmojiconPageView(parent.getContext());
                    mEmojiconPageView.setNumColumns(pageEntity.getColumnCount());
                    pageEntity.setRootView(mEmojiconPageView);

                    try {
                        EmojiconGridAdapter emojiconGridAdapter = new EmojiconGridAdapter(parent.getContext(), pageEntity, listener);
                        // A renderer, when given, overrides the adapter's own cell drawing. Both
                        // current callers pass null.
                        if (renderer != null) {
                            emojiconGridAdapter.setItemRenderer(renderer);
                        }
                        mEmojiconPageView.getEmoticonsGridView().setAdapter(emojiconGridAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    public static PageViewFactory<EmoticonPageEntity> createEmoticonPageFactory(final EmojiSelectListener listener,
                                                                                final ItemRenderer<Object> renderer) {
        return new PageViewFactory<EmoticonPageEntity>() {
            @Override
            public View createView(ViewGroup parent, int index, EmoticonPageEntity pageEntity) {
                // Same lazy build and cache, using an EmoticonGridAdapter for the big image set.
                if (pageEntity.getRootView() == null) {
                    EmojiconPageView mEmoticonPageView = new EmojiconPageView(parent.getContext());
                    mEmoticonPageView.setNumColumns(pageEntity.getColumnCount());
                    pageEntity.setRootView(mEmoticonPageView);

                    try {
                        EmoticonGridAdapter emoticonGridAdapter = new EmoticonGridAdapter(parent.getContext(), pageEntity, listener);
                        if (renderer != null) {
                            emoticonGridAdapter.setItemRenderer(renderer);
                        }
                        mEmoticonPageView.getEmoticonsGridView().setAdapter(emoticonGridAdapter);
                    } catch (Exception e) {
                        // As in the other factories, an error leaves the cached page view without
                        // an adapter.
                        e.printStackTrace();
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

}
