package com.calravo.imlib.ui.chat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.imlib.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import android.content.Intent;
import android.widget.CheckBox;

import com.calravo.core.utils.prefs.SharedPrefs;
import com.priletor.photopicker.PhotoPickerActivity;
import com.priletor.photopicker.entity.Photo;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The customer-service chat, opened from the running app as the product page opens it (route
 * /native_customer/ with the query JSON and the product's card).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    /**
     * Grants permissions and stores uid 1001 and token t-1001 before the app starts, so it starts
     * logged in. It then requires the first screen to be MainActivity; every chat here is opened
     * from it or from a screen opened after it.
     */
    static Activity home() throws InterruptedException {
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        // One home tab: no message centre of the main screen counts the server's conversation list in.
        AppComponent.getInstance().getPreferences().putString("tab_config",
                "{\"tab_info\":{\"bottom_tab\":[{\"title\":\"Home\",\"template\":\"CCT_HOME\",\"module\":\"CHUCHUTUI_HOME\"}]}}");
        Activity home = AppRun.startApp();
        assertEquals(MainActivity.class, home.getClass());
        return home;
    }

    /** Opens the chat with shop-7 from the running app, as the product page does. */
    static ChatActivity openChat(Activity from, Bundle card) throws InterruptedException {
        // A given card bundle is changed in place: template and query are added to it, so the
        // product fields and the route's own fields travel as one bundle; null starts an empty
        // one.
        Bundle bundle = card == null ? new Bundle() : card;
        bundle.putString("template", "NATIVE_CUSTOMER");
        // Every test therefore talks to the target shop-7, with sourceType 1.
        bundle.putString("query", "{\"targetId\":\"shop-7\",\"sourceType\":\"1\",\"businessType\":\"meiriyituan\"}");
        ARouter.getInstance().build("/native_customer/").with(bundle).navigation(from);
        // The cast fails with ClassCastException if the navigation started anything other than
        // ChatActivity.
        return (ChatActivity) AppRun.startNext();
    }

    /**
     * Texts of the message list's children from top to bottom; each child must be a TextView, or
     * the cast throws.
     */
    static List<String> rows(ChatActivity chat) {
        LinearLayout list = (LinearLayout) chat.findViewById(R.id.chat_messages);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    /**
     * Depth-first search, itself included, for the first TextView whose text starts with the given
     * text. Prefix matching lets a failed row be found by its message text alone, and a CheckBox
     * matches because it is a TextView.
     */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }

    /**
     * Each message the server stored from user 1001, as "to:content" (for example
     * "shop-7#5:Hello"), in the server's order.
     */
    private List<String> sentTexts() {
        List<String> texts = new ArrayList<>();
        for (JsonElement element : server.data().getAsJsonArray("im_messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("from").getAsString().equals("1001")) {
                texts.add(message.get("to").getAsString() + ":" + message.getAsJsonObject("chat_msg").get("content").getAsString());
            }
        }
        return texts;
    }

    @Test
    public void productChatPicksQuestionThenSendsAndRefusesEmpty() throws Exception {
        // These fields make the chat open with a product row built from the name and price. They
        // also queue the auto_send_str text to go out once a waiter is reached.
        Bundle card = new Bundle();
        card.putString("message_type", "product");
        card.putString("good_name", "Green tea");
        card.putString("good_prices", "39.90");
        card.putString("good_link", "https://h5.app.example/goods/77");
        card.putString("auto_send_str", "Is it in stock?");
        final ChatActivity chat = openChat(home(), card);
        assertTrue("question list shown", AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && !rows(chat).isEmpty(), 10000));
        assertEquals("[商品] Green tea ¥39.90", rows(chat).get(0));
        Dialog questions = ShadowDialog.getLatestDialog();
        // Choosing a question must close the dialog at once.
        find(questions.getWindow().getDecorView(), "Where is my order?").performClick();
        assertFalse(questions.isShowing());
        // Routed to the order group's waiter, who greets; the auto text goes out once.
        assertTrue("greeted", AppRun.runUntil(() -> rows(chat).contains("Welcome to Tea House, how can we help?")
                && sentTexts().contains("shop-7#5:Is it in stock?"), 10000));
        assertEquals("Tea House", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        send(chat, "Hello");
        assertTrue(AppRun.runUntil(() -> sentTexts().contains("shop-7#5:Hello"), 10000));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        // Hello must be the last row, so a sent message is appended at the bottom.
        assertEquals(rows(chat).size() - 1, rows(chat).indexOf("Hello"));

        // Counts are taken before the blank send, so only requests made after it are checked.
        int requests = server.requests().size();
        int shown = rows(chat).size();
        // Whitespace only counts as empty: the input keeps its three spaces, no row is added and
        // no request ends in /message/send. The two stored texts are the auto question and Hello.
        send(chat, "   ");
        AppRun.runUntil(() -> false, 500);
        assertEquals("   ", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        assertEquals(shown, rows(chat).size());
        for (String request : server.requests().subList(requests, server.requests().size())) {
            assertFalse(request, request.endsWith("/message/send"));
        }
        assertEquals(2, sentTexts().size());
    }

    /** A VIP (user type 3) goes straight to the shop's VIP waiter, without the question list. */
    private ChatActivity vipChat() throws Exception {
        // home starts the app first; user_type is set afterwards but before openChat, so it is in
        // place when the chat routes.
        Activity home = home();
        AppComponent.getInstance().getPreferences().putInt("user_type", 3);
        final ChatActivity chat = openChat(home, null);
        // Waits for the title, which shows the shop's name once the chat has a waiter.
        assertTrue("routed", AppRun.runUntil(() -> "Tea House".equals(((TextView) chat.findViewById(R.id.chat_title)).getText().toString()), 10000));
        return chat;
    }

    @Test
    public void historyComesTwentyAPageAndDraftAndUnreadCountAreKept() throws Exception {
        // Seeds a session under the key "uid/target" with waiter shop-7#8, who then sends the 25
        // messages m0 to m24.
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", "s-1");
        session.addProperty("waiter", "shop-7#8");
        JsonObject sessions = new JsonObject();
        sessions.add("1001/shop-7", session);
        server.data().add("im_sessions", sessions);
        for (int i = 0; i < 25; i++) {
            server.waiterSends("1001", "shop-7#8", 1, "m" + i, null);
        }
        final ChatActivity chat = vipChat();
        // A message from a different shop, added after the chat opens; it is later counted in the
        // unread total of 1.
        server.waiterSends("1001", "shop-9001#1", 1, "Parcel left the depot", null);
        // The first page is the newest 20: 25 − 20 = 5, so m5 sits at the top and m24 at the
        // bottom.
        assertTrue(AppRun.runUntil(() -> rows(chat).size() == 20, 10000));
        assertEquals("m5", rows(chat).get(0));
        assertEquals("m24", rows(chat).get(19));
        // The second page brings the remaining five above them, with m0 first. A further tap finds
        // nothing, turns the button's text into the no-more notice and leaves 25 rows.
        chat.findViewById(R.id.chat_more).performClick();
        assertTrue(AppRun.runUntil(() -> rows(chat).size() == 25, 10000));
        assertEquals("m0", rows(chat).get(0));
        chat.findViewById(R.id.chat_more).performClick();
        final TextView more = (TextView) chat.findViewById(R.id.chat_more);
        assertTrue(AppRun.runUntil(() -> more.getText().toString().equals("没有更多消息了"), 10000));
        assertEquals(25, rows(chat).size());

        // Index 25 is the first message after the 25 seeded ones, the other shop's, and its
        // delivered flag shows the client took it; the client then gets 300 ms more before the
        // chat closes.
        assertTrue("other shop's message received", AppRun.runUntil(() -> server.data().getAsJsonArray("im_messages")
                .get(25).getAsJsonObject().has("delivered"), 10000));
        AppRun.runUntil(() -> false, 300);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("half a thought");
        // Pause, stop and destroy run in the order Android uses on a real close. The draft and
        // unread count are saved then, and the preference holds "1" for the one other-shop
        // message.
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(chat);
        instrumentation.callActivityOnStop(chat);
        instrumentation.callActivityOnDestroy(chat);
        assertEquals("1", SharedPrefs.getString(chat, "im_spkeys_unread_message_count", ""));
        // Reopening from the destroyed screen must bring back the draft once the history has
        // loaded.
        final ChatActivity again = openChat(chat, null);
        assertTrue(AppRun.runUntil(() -> !rows(again).isEmpty(), 10000));
        assertEquals("half a thought", ((EditText) again.findViewById(R.id.chat_input)).getText().toString());
    }

    @Test
    public void aMessageWaitingBeforeTheChatOpensShowsOnce() throws Exception {
        // Sent before the app starts. The 2 s wait after it shows gives time for any second
        // delivery, and the list must still hold the message exactly once.
        server.waiterSends("1001", "shop-7#3", 1, "Your tea is packed", null);
        final ChatActivity chat = openChat(home(), null);
        assertTrue(AppRun.runUntil(() -> rows(chat).contains("Your tea is packed"), 10000));
        AppRun.runUntil(() -> false, 2000);
        assertEquals(java.util.Collections.singletonList("Your tea is packed"), rows(chat));
    }

    @Test
    public void aTapOnTheShopsProductMessageWithoutACardKeepsTheChat() throws Exception {
        // A format-3 message shows as a product row; tapping it when no card came with it must not
        // close the chat.
        server.waiterSends("1001", "shop-7#3", 3, "Oolong", null);
        final ChatActivity chat = openChat(home(), null);
        assertTrue(AppRun.runUntil(() -> find(chat.findViewById(R.id.chat_messages), "[商品] Oolong") != null, 10000));
        find(chat.findViewById(R.id.chat_messages), "[商品] Oolong").performClick();
        assertFalse(chat.isFinishing());
    }

    @Test
    public void picturesOrdersAndScoreGoToTheShop() throws Exception {
        final ChatActivity chat = vipChat();
        // A 64x48 PNG in the cache folder is handed back as the picker's result, since the image
        // button only starts the picker.
        File picture = new File(chat.getCacheDir(), "tea.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        chat.findViewById(R.id.chat_image).performClick();
        Intent picker = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(picture.getAbsolutePath(), Photo.MIMETYPE.IMAGE));
        org.robolectric.Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS", photos));
        // sent(2) is the user's picture message. Its url lies under the IM file host, property
        // carries the pixel size, and exactly one file was uploaded.
        assertTrue("picture sent", AppRun.runUntil(() -> sent(2) != null, 10000));
        assertTrue(sent(2).get("url").getAsString().startsWith("https://im.app.example/files/"));
        assertEquals("{\"width\":64,\"height\":48}", sent(2).get("property").getAsString());
        assertEquals(1, server.uploads().size());

        // The order button fills a dialog; the wait is for the "Tea cup" row, which is then found
        // and checked as a CheckBox by its text.
        chat.findViewById(R.id.chat_order).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Tea cup") != null, 10000));
        Dialog orders = ShadowDialog.getLatestDialog();
        ((CheckBox) find(orders.getWindow().getDecorView(), "Tea cup")).setChecked(true);
        find(orders.getWindow().getDecorView(), "发送").performClick();
        // The checked order goes out as a format-4 message whose content is the order number, and
        // is listed with its price.
        assertTrue("order sent", AppRun.runUntil(() -> sent(4) != null, 10000));
        assertEquals("SN-502", sent(4).get("content").getAsString());
        assertTrue(rows(chat).contains("[订单] SN-502 ¥12.00"));

        chat.findViewById(R.id.chat_score).performClick();
        // Choosing item index 4 is stored as a score of 5 under 1001/shop-7, and a thank-you toast
        // confirms it.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertTrue(AppRun.runUntil(() -> "感谢您的评价".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(5, server.data().getAsJsonObject("im_scores").get("1001/shop-7").getAsInt());
    }

    /** The chat part of the user's sent message of the format, or null. */
    private JsonObject sent(int format) {
        for (JsonElement element : server.data().getAsJsonArray("im_messages")) {
            JsonObject part = element.getAsJsonObject().getAsJsonObject("chat_msg");
            if (element.getAsJsonObject().get("from").getAsString().equals("1001") && part.get("msg_format").getAsInt() == format) {
                return part;
            }
        }
        return null;
    }

    @Test
    public void failedMessageIsResentOnATap() throws Exception {
        server.waiterSends("1001", "shop-7#8", 1, "Hi", null);
        final ChatActivity chat = vipChat();
        // Set only after the chat has opened, so only the later send meets it.
        server.data().addProperty("im_send_down", true);
        // A message is sent only while the IM is logged in (else the chat shows a log-in notice), and once the
        // history's first page, which replaces what is listed, is shown.
        assertTrue(AppRun.runUntil(() -> com.calravo.imlib.core.ImClient.getInstance().isLoggedIn() && rows(chat).contains("Hi"), 10000));
        send(chat, "Are you there?");
        // A failed send stays listed, with a failure suffix appended to its text.
        assertTrue(AppRun.runUntil(() -> rows(chat).contains("Are you there?（发送失败，点击重发）"), 10000));
        server.data().addProperty("im_send_down", false);
        // The prefix search finds the failed row, and tapping it resends. The row then shows the
        // plain text again.
        find(chat.findViewById(R.id.chat_messages), "Are you there?").performClick();
        assertTrue(AppRun.runUntil(() -> sentTexts().contains("shop-7#8:Are you there?"), 10000));
        assertTrue(rows(chat).contains("Are you there?"));
    }
}
