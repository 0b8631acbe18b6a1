/*
 * Draws the chat screen and passes each user action to a ChatPresenter, which holds the messages
 * and calls back through the ChatView methods here. Lifecycle calls are forwarded in step, and
 * every list change redraws all rows from presenter.getMessages(). One status line is shared by
 * the typing, loading, error and reconnect notices, so the last call decides what it shows. The
 * chat's arguments come from the intent extras and are copied into saved state, so a recreated
 * screen starts the same chat.
 */
package com.calravo.imlib.ui.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.core.utils.prefs.SharedPrefs;
import com.calravo.core.utils.toast.ToastUtils;
import com.calravo.imlib.IOperationCallback;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImClient;
import com.calravo.imlib.core.message.ImageMessage;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.OrderMessage;
import com.calravo.imlib.core.message.ProductMessage;
import com.calravo.imlib.core.message.Status;
import com.calravo.imlib.core.message.SysCommandMessage;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.ui.bean.NativeInfo;

/**
 * The chat with a shop's customer service (route /native_customer/, template NATIVE_CUSTOMER): its
 * arguments are the query JSON and, for a product or order card, the card's values. The messages
 * (oldest first, a failed one resends on a tap, a card opens its page), the text box, pictures from
 * the gallery or the camera, the user's orders and a score of the service.
 */
public class ChatActivity extends FragmentActivity implements ChatPresenter.ChatView, View.OnClickListener {
    private ChatPresenter presenter;
    private TextView title;
    private TextView status;
    private TextView more;
    private LinearLayout list;
    private ScrollView scroll;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);
        title = (TextView) findViewById(R.id.chat_title);
        status = (TextView) findViewById(R.id.chat_status);
        more = (TextView) findViewById(R.id.chat_more);
        list = (LinearLayout) findViewById(R.id.chat_messages);
        scroll = (ScrollView) findViewById(R.id.chat_scroll);
        input = (EditText) findViewById(R.id.chat_input);
        // All six clickable views go to onClick, which picks the action by view id.
        for (int id : new int[]{R.id.chat_more, R.id.chat_send, R.id.chat_image, R.id.chat_camera, R.id.chat_order, R.id.chat_score}) {
            findViewById(id).setOnClickListener(this);
        }
        presenter = new ChatPresenter(this);
        presenter.attachView(this);
        // The presenter gets the saved state when there is one, which holds the intent extras
        // copied in onSaveInstanceState; otherwise it gets the extras themselves.
        presenter.onCreate(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copying the extras here lets a recreated activity hand the same arguments to
        // presenter.onCreate. When there are no extras, nothing is added.
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later calls to getIntent, including the one in onSaveInstanceState, see
        // the new intent's extras.
        setIntent(intent);
        presenter.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered on every resume, before presenter.onResume runs.
        presenter.registerListeners();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chat_send) {
            // A message that the presenter refuses (blank, or no waiter yet) stays in the box.
            TextMessage message = TextMessage.obtain(input.getText().toString());
            presenter.send(message);
            // The check reads the status that presenter.send left on this same message object.
            if (message.getSendStatus() != Status.CREATE) {
                input.setText("");
            }
        } else if (id == R.id.chat_more) {
            presenter.loadHistory(true);
        } else if (id == R.id.chat_image) {
            presenter.openGallery();
        } else if (id == R.id.chat_camera) {
            presenter.openCamera();
        } else if (id == R.id.chat_order) {
            presenter.showOrderDialog(v);
        } else if (id == R.id.chat_score) {
            askScore();
        }
    }

    private void askScore() {
        new AlertDialog.Builder(this).setTitle(R.string.im_score)
                .setItems(new String[]{"1", "2", "3", "4", "5"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImClient.getInstance().setScore(presenter.getShopId(), which + 1, new IOperationCallback() {
                            @Override
                            public void onResult(int result, int code, boolean success, float progress, double value, String message) {
                                // Shows a thanks text on success, and the callback's own message
                                // on failure.
                                showNotice(success ? getString(R.string.im_score_thanks) : message, success);
                            }
                        });
                    }
                }).show();
    }

    private void render() {
        // On every call, all rows are dropped and rebuilt from the presenter's list, in that
        // list's order.
        list.removeAllViews();
        // The signed-in user's id. The empty default matches no sender, so without a stored id
        // only messages with no sender show as the user's own.
        String uid = SharedPrefs.getString(this, "uid", "");
        for (final MessageContent message : presenter.getMessages()) {
            TextView row = new TextView(this);
            row.setPadding(24, 12, 24, 12);
            // A message with no sender yet counts as the user's own.
            boolean mine = message.getSenderId() == null || message.getSenderId().equals(uid);
            // System commands are centered, the user's own messages sit on the end side, and the
            // other party's sit on the start side.
            row.setGravity(message instanceof SysCommandMessage ? Gravity.CENTER : mine ? Gravity.END : Gravity.START);
            String text = describe(message);
            if (message.getSendStatus() == Status.FAILED) {
                // A failed message gets a resend hint appended, and a tap on it resends the
                // message instead of opening it.
                text += "（" + getString(R.string.im_resend) + "）";
            }
            row.setText(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.getSendStatus() == Status.FAILED) {
                        presenter.resend(message);
                    } else {
                        presenter.onItemClick(message);
                    }
                }
            });
            list.addView(row);
        }
    }

    /**
     * A card line shows a kind label, the name or number, and the price after a yuan sign. An
     * image line shows its placeholder text and its remote address, which is empty before upload.
     * Other kinds show getContent as it is.
     */
    private static String describe(MessageContent message) {
        if (message instanceof ProductMessage) {
            return "[商品] " + message.getContent() + " ¥" + ((ProductMessage) message).getProductPrice();
        } else if (message instanceof OrderMessage) {
            return "[订单] " + message.getContent() + " ¥" + ((OrderMessage) message).getOrderPrice();
        } else if (message instanceof ImageMessage) {
            return message.getContent() + " " + (message.getUrl() == null ? "" : message.getUrl());
        }
        return message.getContent();
    }

    private void showStatus(String text) {
        status.setText(text);
        // An empty or null text hides the line, so any hide call clears whatever notice is
        // showing, not only its own.
        status.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Shows the messages anew; true also scrolls to the newest. */
    @Override
    public void setSendEnabled(boolean enabled) {
        render();
        if (enabled) {
            scrollToBottom();
        }
    }

    @Override
    public void scrollToBottom() {
        // The scroll is posted so it runs after the new rows are laid out; called at once, it
        // could stop short of the last row.
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void showTyping() {
        showStatus(getString(R.string.im_typing));
    }

    @Override
    public void hideTyping() {
        showStatus(null);
    }

    @Override
    public void refreshList() {
        render();
    }

    @Override
    public void showError(String msg) {
        showStatus(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    @Override
    public void showLoading() {
        showStatus(getString(R.string.conversation_loading));
    }

    @Override
    public void hideLoading() {
        showStatus(null);
    }

    @Override
    public void dismissLoading() {
        showStatus(null);
    }

    @Override
    public void showNotice(String message, boolean success) {
        ToastUtils.show(this, message);
    }

    @Override
    public void setReconnecting(boolean reconnecting) {
        // Passing false clears the status line, whatever notice it shows.
        showStatus(reconnecting ? getString(R.string.im_reconnecting) : null);
    }

    @Override
    public String getNickName() {
        // Read from shared preferences; empty when never stored, and the same holds for the avatar
        // address below.
        return SharedPrefs.getString(this, "nick_name", "");
    }

    @Override
    public String getAvatarUrl() {
        return SharedPrefs.getString(this, "head_image_url", "");
    }

    @Override
    public void setTitle(String shopName) {
        title.setText(shopName);
    }

    @Override
    public void setLoadMoreResult(int loadedCount, boolean hasMore) {
        // Only the label changes with hasMore, and then the whole list is redrawn.
        more.setText(hasMore ? R.string.im_more_history : R.string.im_no_more_history);
        render();
    }

    @Override
    public String getInputText() {
        return input.getText().toString();
    }

    @Override
    public void showNativeInfo(NativeInfo nativeInfo) {
        // Opens the card's jump page, with the product name passed along as the title.
        showProductInfo(nativeInfo.getProductName(), nativeInfo.getJumpUrl());
    }

    /** Opens the card's page. */
    @Override
    public void showProductInfo(String title, String url) {
        // An empty or null address opens nothing; otherwise the /web/ route receives it as
        // web_url.
        if (!TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/web/").withString("web_url", url).navigation(this);
        }
    }

    @Override
    public void showDraft(String content) {
        // Replaces the text box's content with the draft.
        input.setText(content);
    }
}
