package com.calravo.chuchutui.im;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;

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
        return ((TextView) list.getChildAt(i).findViewById(R.id.conversation_name)).getText().toString();
    }

    /** The message tab's conversation page (the last tab), once it has loaded. */
    private static LinearLayout conversations(String uid, String token) throws Exception {
        MessageCenterFragment tab = ImRun.messageTab(ImRun.home(uid, token));
        final ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.message_center_pager);
        assertTrue(AppRun.runUntil(() -> pager.getAdapter() != null, 10000));
        LinearLayout tabs = (LinearLayout) tab.getView().findViewById(R.id.message_center_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        final View page = ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        return (LinearLayout) page.findViewById(R.id.conversation_list);
    }

    @Test
    public void conversationsNewestFirstAndDeleteOne() throws Exception {
        final LinearLayout list = conversations("1001", "t-1001");
        assertTrue("loaded", AppRun.runUntil(() -> list.getChildCount() == 2, 10000));
        assertEquals("Official Service", name(list, 0));
        assertEquals("Tea House", name(list, 1));
        assertEquals("2", ((TextView) list.getChildAt(0).findViewById(R.id.conversation_unread)).getText().toString());
        assertEquals("Your order has shipped", ((TextView) list.getChildAt(0).findViewById(R.id.conversation_message)).getText().toString());
        list.getChildAt(1).performLongClick();
        assertTrue("deleted", AppRun.runUntil(() -> list.getChildCount() == 1, 10000));
        assertEquals("Official Service", name(list, 0));
        assertEquals(1, server.data().getAsJsonObject("im_conversations").getAsJsonArray("1001").size());
    }

    @Test
    public void expiredTokenIsToldAndListsNothing() throws Exception {
        server.find("users", "uid", "1001").addProperty("token", "t-new");
        final LinearLayout list = conversations("1001", "t-1001");
        final TextView status = (TextView) ((View) list.getParent().getParent()).findViewById(R.id.conversation_status);
        assertTrue(AppRun.runUntil(() -> status.getText().toString().startsWith("登陆过期，请重新登陆"), 10000));
        assertEquals(0, list.getChildCount());
    }
}
