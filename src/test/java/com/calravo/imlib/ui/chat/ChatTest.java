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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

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

    static Activity home() throws InterruptedException {
        AppRun.grantPermissions();
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        Activity home = AppRun.startApp();
        assertEquals(MainActivity.class, home.getClass());
        return home;
    }

    /** Opens the chat with shop-7 from the running app, as the product page does. */
    static ChatActivity openChat(Activity from, Bundle card) throws InterruptedException {
        Bundle bundle = card == null ? new Bundle() : card;
        bundle.putString("template", "NATIVE_CUSTOMER");
        bundle.putString("query", "{\"targetId\":\"shop-7\",\"sourceType\":\"1\",\"businessType\":\"meiriyituan\"}");
        ARouter.getInstance().build("/native_customer/").with(bundle).navigation(from);
        return (ChatActivity) AppRun.startNext();
    }

    static List<String> rows(ChatActivity chat) {
        LinearLayout list = (LinearLayout) chat.findViewById(R.id.chat_messages);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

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
        find(questions.getWindow().getDecorView(), "Where is my order?").performClick();
        assertFalse(questions.isShowing());
        // Routed to the order group's waiter, who greets; the auto text goes out once.
        assertTrue("greeted", AppRun.runUntil(() -> rows(chat).contains("Welcome to Tea House, how can we help?")
                && sentTexts().contains("shop-7#5:Is it in stock?"), 10000));
        assertEquals("Tea House", ((TextView) chat.findViewById(R.id.chat_title)).getText().toString());
        send(chat, "Hello");
        assertTrue(AppRun.runUntil(() -> sentTexts().contains("shop-7#5:Hello"), 10000));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        assertEquals(rows(chat).size() - 1, rows(chat).indexOf("Hello"));

        int requests = server.requests().size();
        int shown = rows(chat).size();
        send(chat, "   ");
        AppRun.runUntil(() -> false, 500);
        assertEquals("   ", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());
        assertEquals(shown, rows(chat).size());
        for (String request : server.requests().subList(requests, server.requests().size())) {
            assertFalse(request, request.endsWith("/message/send"));
        }
        assertEquals(2, sentTexts().size());
    }
}
