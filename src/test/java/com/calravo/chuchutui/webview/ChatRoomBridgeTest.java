/*
 * Checks JsBridge.callChatRoom called from a web page. Input that is not JSON, or that lacks
 * cct_uid, opens nothing. cct_type 1 with a group id opens IMChatActivity on that group, and
 * cct_type 0 with a user id opens a one-to-one chat. setUp resets TIMManager.Server and then adds
 * two users and group g-1, owned by the second user, with the first user as a normal member. It
 * also adds one group message at time 100, which the group room must show first.
 */
package com.calravo.chuchutui.webview;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.priletor.imgroupchat.groupchat.IMChatActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The page's callChatRoom: a group's (cct_type 1) or a user's (0) chat room. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomBridgeTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        TIMManager.Server.reset();
        TIMManager.Server.addUser("meiriyituan_1001", "Wang", "");
        TIMManager.Server.addUser("meiriyituan_2001", "Li", "");
        TIMManager.Server.addGroup("g-1", "Sellers", "Public", "meiriyituan_2001");
        TIMManager.Server.addMember("g-1", "meiriyituan_1001", TIMGroupMemberRoleType.Normal);
        TIMManager.Server.send("meiriyituan_2001", TIMConversationType.Group, "g-1", "hello all", 100);
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void chatRoomOpensTheGroupOrTheUser() throws Exception {
        WebViewActivity web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/team.html\"}");
        JsBridge bridge = WebRun.bridge(web);
        // Both bad calls must start nothing. peekNextStartedActivity checks without taking the
        // entry, so the later startNext calls still see the rooms that follow.
        bridge.callChatRoom("not json");
        bridge.callChatRoom("{\"cct_type\":1}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        bridge.callChatRoom("{\"cct_uid\":\"g-1\",\"cct_type\":1}");
        Activity room = AppRun.startNext();
        assertEquals(IMChatActivity.class, room.getClass());
        assertEquals("Sellers", ((TextView) room.findViewById(R.id.group_chat_title)).getText().toString());
        // A message row reads as the sender id, a colon and the text.
        assertEquals("meiriyituan_2001: hello all",
                ((TextView) ((LinearLayout) room.findViewById(R.id.group_chat_messages)).getChildAt(0)).getText().toString());

        bridge.callChatRoom("{\"cct_uid\":\"meiriyituan_2001\",\"cct_type\":0}");
        Activity chat = AppRun.startNext();
        // EXTRA_TYPE C2C marks the one-to-one case. The title shows the id given as cct_uid, not
        // the name Li that setUp gave that user.
        assertEquals(TIMConversationType.C2C, chat.getIntent().getSerializableExtra(IMChatActivity.EXTRA_TYPE));
        assertEquals("meiriyituan_2001", ((TextView) chat.findViewById(R.id.group_chat_title)).getText().toString());
    }
}
