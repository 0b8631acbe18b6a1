/*
 * Opens the conversation named by the intent's peer id and type, but only after LoginUserInfo has
 * logged the user in; until then conversation is null and the send and emoji handlers do nothing.
 * Once logged in, the screen subscribes to ConversationEvent, so each change the event reports
 * leads to render. render fetches up to 50 messages and rebuilds the rows. Sends go through send,
 * whose success also fires the event and so redraws this screen. A spacer below the input follows
 * the keyboard's height, and the observer is removed in onDestroy.
 */
package com.priletor.imgroupchat.groupchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.emoji.bean.BigEmojiconEntity;
import com.calravo.emoji.keyboard.EmojiPanelSwitcher;
import com.calravo.emoji.keyboard.KeyboardHeightUtils;
import com.calravo.emoji.pageset.base.KeyboardLayoutListener;
import com.calravo.emoji.pageset.base.KeyboardStateListener;
import com.calravo.emoji.view.EmojiPanelView;
import com.priletor.imgroupchat.R;
import com.priletor.imgroupchat.conversation.model.LoginUserInfo;
import com.priletor.imgroupchat.conversation.model.NormalConversation;
import com.priletor.imgroupchat.event.ConversationEvent;
import com.priletor.imgroupchat.personaldetail.view.PersonalDetailActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The chat with one user (C2C) or one group: its messages oldest first (in a group, a tap on
 * another member's message opens that member's page), a text box with the emoji panel (its
 * height follows the stored keyboard height), text and big-emoji sending; a blank text is refused.
 */
public class IMChatActivity extends FragmentActivity implements EmojiPanelView.BigEmojiListener, Observer, View.OnClickListener {
    public static final String EXTRA_IDENTIFY = "identify";
    public static final String EXTRA_TYPE = "type";

    private String identify;
    private TIMConversationType type;
    /**
     * Null until login succeeds; send and render are reached only once it is set.
     */
    private TIMConversation conversation;
    private LinearLayout list;
    private EditText input;
    /**
     * Spacer whose height follows the stored keyboard height.
     */
    private View collapse;

    public static void start(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra(EXTRA_IDENTIFY, identify);
        intent.putExtra(EXTRA_TYPE, type);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_group_chat);
        identify = getIntent().getStringExtra(EXTRA_IDENTIFY);
        // The type went in as a Serializable enum, so it is read back with getSerializableExtra
        // and cast.
        type = (TIMConversationType) getIntent().getSerializableExtra(EXTRA_TYPE);
        list = (LinearLayout) findViewById(R.id.group_chat_messages);
        input = (EditText) findViewById(R.id.group_chat_input);
        collapse = findViewById(R.id.group_chat_collapse);
        findViewById(R.id.group_chat_send).setOnClickListener(this);
        EmojiPanelView panel = (EmojiPanelView) findViewById(R.id.group_chat_emoji_panel);
        panel.setup(input, this);
        // The spacer starts at the last stored panel height and is resized below whenever the
        // measured height changes.
        collapse.getLayoutParams().height = KeyboardHeightUtils.getPanelHeight(this);
        EmojiPanelSwitcher.bindPanelToggle(collapse, input, null,
                new EmojiPanelSwitcher.PanelPair(panel, findViewById(R.id.group_chat_emoji)));
        KeyboardHeightUtils.registerKeyboardListener(this, new KeyboardStateListener() {
            @Override
            public void onPanelHeightChanged(int panelHeight) {
                collapse.getLayoutParams().height = panelHeight;
                collapse.requestLayout();
            }
        }, new KeyboardLayoutListener.KeyboardStateCallback() {
            @Override
            public void onKeyboardStateChanged(boolean open) {
                // When the keyboard opens while the spacer shows, the spacer is hidden; as
                // INVISIBLE it still keeps its space in the layout.
                if (open && collapse.getVisibility() == View.VISIBLE) {
                    collapse.setVisibility(View.INVISIBLE);
                }
            }
        });
        LoginUserInfo.getInstance().login(this, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.show(IMChatActivity.this, getString(R.string.group_im_login_failed, code));
            }

            @Override
            public void onSuccess() {
                // The login callback can arrive after the screen is gone, and then no views are
                // touched.
                if (isDestroyed()) {
                    return;
                }
                conversation = TIMManager.getInstance().getConversation(type, identify);
                ((TextView) findViewById(R.id.group_chat_title)).setText(new NormalConversation(conversation).getName());
                // Observing starts only here, so change notifications never call render before
                // conversation is set.
                ConversationEvent.getInstance().addObserver(IMChatActivity.this);
                render();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The event is a process-wide singleton that keeps its observers, so without this call it
        // would keep this activity alive.
        ConversationEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // update may be called on whatever thread fires the event, so the redraw moves to the UI
        // thread and is skipped once the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && conversation != null) {
                    render();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String text = input.getText().toString();
        // Before login finishes there is no conversation to send to, so the tap is ignored.
        if (conversation == null) {
            return;
        }
        // Only the trimmed text is checked, but the text is sent untrimmed: two spaces alone are
        // refused, while " hi " goes out with its spaces.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.show(this, getString(R.string.group_im_empty_message));
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        send(elem);
    }

    @Override
    public void onBigEmojiSelected(BigEmojiconEntity entity) {
        if (conversation == null) {
            return;
        }
        TIMFaceElem elem = new TIMFaceElem();
        // The sticker is sent as the bytes of its URL, in the face element's data.
        elem.setData(entity.getUrl().getBytes());
        send(elem);
    }

    private void send(final TIMElem elem) {
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtils.show(IMChatActivity.this, getString(R.string.group_im_send_failed, code));
            }

            @Override
            public void onSuccess(TIMMessage message) {
                // Only a text send clears the input; a sticker send leaves any typed text in
                // place.
                if (elem instanceof TIMTextElem) {
                    input.setText("");
                }
                // Firing the event makes this screen render again and the conversation lists
                // refresh.
                ConversationEvent.getInstance().onConversationChanged();
            }
        });
    }

    private void render() {
        // Asks for at most 50 messages and, on success, rebuilds the whole list from them.
        conversation.getMessage(50, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                list.removeAllViews();
                // Rows are added from the list's last element to its first, which gives the
                // oldest-first order on screen.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    final TIMMessage message = messages.get(i);
                    TextView row = new TextView(IMChatActivity.this);
                    row.setPadding(24, 12, 24, 12);
                    row.setText(message.getSender() + ": " + NormalConversation.summaryOf(message));
                    // Only in a group, and only for messages from others, does a row open the
                    // sender's page. The page gets this group's id so it can show the membership.
                    if (type == TIMConversationType.Group && !message.isSelf()) {
                        row.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PersonalDetailActivity.start(IMChatActivity.this, identify, message.getSender());
                            }
                        });
                    }
                    list.addView(row);
                }
            }
        });
        // Marking read fires the change event, which calls render again. That second pass finds no
        // unread messages, so the cycle stops after one extra render.
        if (conversation.getUnreadMessageNum() > 0) {
            new NormalConversation(conversation).markRead();
        }
    }
}
