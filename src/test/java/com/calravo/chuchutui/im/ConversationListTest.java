/*
 * Robolectric tests of the message tab's conversation page, run against StandInServer data for
 * user 1001. They cover ordering, unread counts, deletion, live messages from a waiter, opening a
 * chat and an expired token. conversations logs in through ImRun, selects the last tab and returns
 * that page's list; the name and text helpers read its rows by child index and view id. Several
 * tests first wait for the list's receive request, so that a waiterSends message reaches the app
 * through a later receive.
 */
package com.calravo.chuchutui.im;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.core.utils.prefs.SharedPrefs;
import com.calravo.imlib.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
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

    private static String name(LinearLayout list, int i) {
        return text(list, i, R.id.conversation_name);
    }

    /**
     * Each child of the list is one conversation row, and i is its position from the top.
     */
    private static String text(LinearLayout list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** The message tab's conversation page (the last tab), once it has loaded. */
    private static LinearLayout conversations(String uid, String token) throws Exception {
        MessageCenterFragment tab = ImRun.messageTab(ImRun.home(uid, token));
        final ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.message_center_pager);
        assertTrue(AppRun.runUntil(() -> pager.getAdapter() != null, 10000));
        LinearLayout tabs = (LinearLayout) tab.getView().findViewById(R.id.message_center_tabs);
        // Clicking the last tab button selects the conversation page, so the current item read
        // next is that page.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // The list view is returned at once; callers wait for its rows.
        final View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        return (LinearLayout) page.findViewById(R.id.conversation_list);
    }

    @Test
    public void conversationsNewestFirstAndDeleteOne() throws Exception {
        final LinearLayout list = conversations("1001", "t-1001");
        // Two conversations, newest first: the official one, with 2 unread and its latest text,
        // above the tea house.
        assertTrue("loaded", AppRun.runUntil(() -> list.getChildCount() == 2, 10000));
        assertEquals("Official Service", name(list, 0));
        assertEquals("Tea House", name(list, 1));
        assertEquals("2", text(list, 0, R.id.conversation_unread));
        assertEquals("Your order has shipped", text(list, 0, R.id.conversation_message));
        // A long click on a row deletes that conversation; the server's list for 1001 then holds
        // one entry, so the delete is sent and not only hidden.
        list.getChildAt(1).performLongClick();
        assertTrue("deleted", AppRun.runUntil(() -> list.getChildCount() == 1, 10000));
        assertEquals("Official Service", name(list, 0));
        assertEquals(1, server.data().getAsJsonObject("im_conversations").getAsJsonArray("1001").size());
    }

    @Test
    public void aWaitersNewMessageTopsItsConversationAndCountsInTheUnreadKeptOnLeavingAChat() throws Exception {
        final LinearLayout list = conversations("1001", "t-1001");
        // Waiting for a receive request as well as the rows ensures the page is listening before
        // the waiter's message is sent.
        assertTrue("receiving", AppRun.runUntil(() -> list.getChildCount() == 2
                && server.requests().contains("POST im.app.example/message/receive"), 10000));
        server.waiterSends("1001", "shop-7#3", 1, "Fresh tea is in", null);
        // The new message moves Tea House to the top with 1 unread, so child 1 is now the official
        // conversation.
        assertTrue(AppRun.runUntil(() -> name(list, 0).equals("Tea House"), 10000));
        assertEquals("Fresh tea is in", text(list, 0, R.id.conversation_message));
        assertEquals("1", text(list, 0, R.id.conversation_unread));
        list.getChildAt(1).performClick();
        Activity chat = AppRun.startNext();
        // Pausing the chat stores the unread count; the tea house's 1 unread stays counted even
        // though another chat was opened.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        assertEquals("1", SharedPrefs.getString(chat, "im_spkeys_unread_message_count", ""));
    }

    @Test
    public void aTapOpensTheConversationsChat() throws Exception {
        // The message is sent before the tab opens, so the first load already puts Tea House on
        // top.
        server.waiterSends("1001", "shop-7#3", 1, "Fresh tea is in", null);
        final LinearLayout list = conversations("1001", "t-1001");
        assertTrue(AppRun.runUntil(() -> list.getChildCount() == 2 && name(list, 0).equals("Tea House"), 10000));
        list.getChildAt(0).performClick();
        final ChatActivity chat = (ChatActivity) AppRun.startNext();
        LinearLayout rows = (LinearLayout) chat.findViewById(com.calravo.imlib.R.id.chat_messages);
        assertTrue(AppRun.runUntil(() -> rows.getChildCount() == 1, 10000));
        assertEquals("Fresh tea is in", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void aMessageComingAsItsChatOpensShowsOnce() throws Exception {
        final LinearLayout list = conversations("1001", "t-1001");
        assertTrue(AppRun.runUntil(() -> list.getChildCount() == 2
                && server.requests().contains("POST im.app.example/message/receive"), 10000));
        // The list's next receive waits: the message comes after its last one, before the tap.
        server.hold("/message/receive");
        // Used only as a 1500 ms wait, with its result ignored; with the next receive held, the
        // waiter's message is on the server but not yet in the list when the chat opens, so the
        // chat's history load shows it first.
        AppRun.runUntil(() -> false, 1500);
        server.waiterSends("1001", "shop-7#3", 1, "Fresh tea is in", null);
        list.getChildAt(1).performClick();
        final ChatActivity chat = (ChatActivity) AppRun.startNext();
        final LinearLayout rows = (LinearLayout) chat.findViewById(com.calravo.imlib.R.id.chat_messages);
        assertTrue("history shown", AppRun.runUntil(() -> rows.getChildCount() == 1, 10000));
        // Releasing the held receive delivers the same message to the app again; waiting 2 s for a
        // second row and finding none shows the chat does not add the copy.
        server.release("/message/receive");
        AppRun.runUntil(() -> rows.getChildCount() > 1, 2000);
        assertEquals(1, rows.getChildCount());
        assertEquals("Fresh tea is in", ((TextView) rows.getChildAt(0)).getText().toString());
    }

    @Test
    public void aConversationWithoutAChatMessageIsListed() throws Exception {
        // The first stored conversation gets a message holding only a time field and no chat
        // content; the list must still show both rows.
        server.data().getAsJsonObject("im_conversations").getAsJsonArray("1001").get(0).getAsJsonObject()
                .addProperty("msg", "{\"time\": 1700000000000}");
        final LinearLayout list = conversations("1001", "t-1001");
        assertTrue("loaded", AppRun.runUntil(() -> list.getChildCount() == 2, 10000));
        assertEquals("Tea House", name(list, 1));
    }

    @Test
    public void expiredTokenIsToldAndListsNothing() throws Exception {
        // Changing the server's token for 1001 makes the stored t-1001 stale, so the page shows
        // the login-expired status and lists no row.
        server.find("users", "uid", "1001").addProperty("token", "t-new");
        final LinearLayout list = conversations("1001", "t-1001");
        // The status text sits beside the list, inside the list's grandparent.
        final TextView status = (TextView) ((View) list.getParent().getParent()).findViewById(R.id.conversation_status);
        assertTrue(AppRun.runUntil(() -> status.getText().toString().startsWith("登陆过期，请重新登陆"), 10000));
        assertEquals(0, list.getChildCount());
    }
}
