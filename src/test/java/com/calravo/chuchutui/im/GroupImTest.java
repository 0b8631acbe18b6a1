/*
 * Robolectric tests of the group IM pages under the message tab. The app's backend is
 * StandInServer, and the IM side is TIMManager.Server, which setUp seeds with three users, a
 * two-way friendship between ME and LI, and group g-1. The identity stored for user 1001 on the
 * app server decides which page comes first: 2 gives the friend page, 0 the customer-service group
 * page, and no override also gives the friend page. Tests feed messages with
 * TIMManager.Server.send, whose time value sets the newest-first order. They then open the page, a
 * chat and a member's detail page, checking both the views and the IM model's state.
 */
package com.calravo.chuchutui.im;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.emoji.keyboard.KeyboardHeightUtils;
import com.calravo.emoji.view.EmojiconPageView;
import com.priletor.imgroupchat.conversation.fragment.FriendMsgFragment;
import com.priletor.imgroupchat.conversation.fragment.IMMsgCSFragment;
import com.priletor.imgroupchat.groupchat.IMChatActivity;
import com.priletor.imgroupchat.personaldetail.view.PersonalDetailActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The group IM from the message tab: the friend page (staff / novice) and the customer-service
 * group page (VIP), a chat with its emoji panel, and a member's page with the owner's actions.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupImTest {
    /**
     * The logged-in user's IM identifier and two others; rows for ZHAO's one-to-one chat show this
     * identifier itself rather than a name.
     */
    private static final String ME = "meiriyituan_1001";
    private static final String LI = "meiriyituan_2001";
    private static final String ZHAO = "meiriyituan_2002";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        // The IM model keeps its contents between tests, so it is reset before this test's users,
        // friendships and group are added.
        TIMManager.Server.reset();
        TIMManager.Server.addUser(ME, "Wang", "");
        TIMManager.Server.addUser(LI, "Li", "");
        TIMManager.Server.addUser(ZHAO, "Zhao", "");
        // Friendship is added in both directions; Li's member page later shows the friend label,
        // while Zhao, with no friendship, gets the not-friend label.
        TIMManager.Server.addFriend(ME, LI, "Team");
        TIMManager.Server.addFriend(LI, ME, "Team");
        // g-1 is created with ME as its last argument; Li joins as Normal and Zhao as Admin, the
        // roles the owner test acts on.
        TIMManager.Server.addGroup("g-1", "Sellers", "Public", ME);
        TIMManager.Server.addMember("g-1", LI, TIMGroupMemberRoleType.Normal);
        TIMManager.Server.addMember("g-1", ZHAO, TIMGroupMemberRoleType.Admin);
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    /** The message tab's first page (the group IM's), once built. */
    private static LinearLayout firstPage(Class<? extends Fragment> kind) throws Exception {
        // Each call goes through ImRun.home again, so a second call shows a freshly opened first
        // page.
        MessageCenterFragment tab = ImRun.messageTab(ImRun.home("1001", "t-1001"));
        final ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.message_center_pager);
        assertTrue(AppRun.runUntil(() -> pager.getAdapter() != null, 10000));
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // The first fragment depends on the identity stored for 1001 on the server, so the class
        // check confirms the page the test set up.
        assertEquals(kind, page.getClass());
        return (LinearLayout) page.getView().findViewById(R.id.group_conversation_list);
    }

    private static String row(LinearLayout list, int i) {
        return ((TextView) list.getChildAt(i)).getText().toString();
    }

    @Test
    public void novicePageShowsNoticesAndFriendChatsNewestFirst() throws Exception {
        server.find("users", "uid", "1001").addProperty("identity", 2);
        TIMManager.Server.send(ZHAO, TIMConversationType.C2C, ME, "are you there", 100);
        TIMManager.Server.send(LI, TIMConversationType.C2C, ME, "new goods", 200);
        // Only the two one-to-one chats are listed on the friend page, newest first: Li's at 200
        // above Zhao's at 100; the group message at 300 is left out.
        TIMManager.Server.send(LI, TIMConversationType.Group, "g-1", "in the group", 300);
        final LinearLayout list = firstPage(FriendMsgFragment.class);
        assertTrue(AppRun.runUntil(() -> list.getChildCount() == 2, 5000));
        assertEquals("Li\nnew goods（未读 1）", row(list, 0));
        assertEquals(ZHAO + "\nare you there（未读 1）", row(list, 1));
        final TextView notice = (TextView) ((View) list.getParent()).findViewById(R.id.group_conversation_notice);
        assertTrue(AppRun.runUntil(() -> notice.getVisibility() == View.VISIBLE, 5000));
        assertEquals("How to share products\nWelcome to the team\nCourse one: first sale", notice.getText().toString());

        // A later message moves its chat up.
        TIMManager.Server.send(ZHAO, TIMConversationType.C2C, ME, "hello?", 400);
        // Zhao's message at 400 is newer than Li's, so Zhao's chat goes to the top and Li's drops
        // to child 1.
        assertTrue(AppRun.runUntil(() -> row(list, 0).startsWith(ZHAO + "\nhello?"), 5000));
        list.getChildAt(1).performClick();
        Activity chat = AppRun.startNext();
        assertEquals(IMChatActivity.class, chat.getClass());
        assertEquals(LI, chat.getIntent().getStringExtra(IMChatActivity.EXTRA_IDENTIFY));
        assertEquals("Li", ((TextView) chat.findViewById(R.id.group_chat_title)).getText().toString());
        // Opening Li's chat marks its message read, so the row's unread count falls from 1 to 0.
        assertTrue(AppRun.runUntil(() -> row(list, 1).equals("Li\nnew goods（未读 0）"), 5000));
    }

    @Test
    public void noticesSeenAreNotShownAgain() throws Exception {
        server.find("users", "uid", "1001").addProperty("identity", 2);
        LinearLayout list = firstPage(FriendMsgFragment.class);
        final TextView notice = (TextView) ((View) list.getParent()).findViewById(R.id.group_conversation_notice);
        assertTrue(AppRun.runUntil(() -> notice.getVisibility() == View.VISIBLE, 5000));
        // The ids of the notices are stored in preferences once the notices are displayed.
        assertEquals("5", AppComponent.getInstance().getPreferences().getString("new_user_msg_message_id", null));
        assertEquals("8", AppComponent.getInstance().getPreferences().getString("new_user_msg_business_id", null));
        LinearLayout again = firstPage(FriendMsgFragment.class);
        // The second open asks the server for notices again; after that request and a short extra
        // wait, the notice stays hidden, since the stored ids mark it as seen.
        assertTrue(AppRun.runUntil(() -> server.requests().stream()
                .filter(r -> r.endsWith("groupim.app.example/im/new_user_message")).count() == 2, 5000));
        AppRun.runUntil(() -> false, 500);
        assertEquals(View.GONE, ((View) again.getParent()).findViewById(R.id.group_conversation_notice).getVisibility());
    }

    private static GridView grid(EmojiconPageView page) {
        return page.getEmoticonsGridView();
    }

    /** A cell of the panel's current page, made and tapped as the grid would. */
    private static void tapCell(ViewPager pager, int cell) {
        // The cell is built straight from the grid's adapter, so the pager needs no layout before
        // the click.
        ViewGroup page = (ViewGroup) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        GridView grid = grid((EmojiconPageView) page);
        grid.getAdapter().getView(cell, null, grid).performClick();
    }

    @Test
    public void chatTypesEmojiSendsAndRefusesBlankText() throws Exception {
        // The keyboard height is stored as 250 dp converted to pixels; the chat later sizes its
        // collapsible panel to exactly that height.
        float density = org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putInt("keyboard_height", (int) (250 * density)).commit();
        TIMManager.Server.send(LI, TIMConversationType.C2C, ME, "hi", 100);
        LinearLayout list = firstPage(FriendMsgFragment.class);
        assertTrue(AppRun.runUntil(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).performClick();
        IMChatActivity chat = (IMChatActivity) AppRun.startNext();
        EditText input = (EditText) chat.findViewById(R.id.group_chat_input);
        // Sending while the input is still empty is refused with a toast and adds no message row.
        chat.findViewById(R.id.group_chat_send).performClick();
        assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());

        View collapse = chat.findViewById(R.id.group_chat_collapse);
        assertEquals((int) (250 * density), collapse.getLayoutParams().height);
        chat.findViewById(R.id.group_chat_emoji).performClick();
        assertEquals(View.VISIBLE, collapse.getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.group_chat_emoji_panel).getVisibility());
        ViewPager pager = (ViewPager) chat.findViewById(R.id.emoji_pager);
        // Cells 0 and 1 of the first page each append one emoji; cell 27 deletes the last one,
        // leaving only the first.
        tapCell(pager, 0);
        tapCell(pager, 1);
        assertEquals("\uD83D\uDE04\uD83D\uDE0A", input.getText().toString());
        tapCell(pager, 27);
        assertEquals("\uD83D\uDE04", input.getText().toString());
        LinearLayout tabs = (LinearLayout) chat.findViewById(R.id.emoji_tabs);
        // The second tab switches the pager to a set whose cell 1 appends a text face after the
        // remaining emoji.
        tabs.getChildAt(1).performClick();
        tapCell(pager, 1);
        assertEquals("\uD83D\uDE04⊙.⊙", input.getText().toString());
        chat.findViewById(R.id.group_chat_send).performClick();
        assertEquals("", input.getText().toString());
        // A cell on the third tab sends a message at once, without the input, and the message is
        // listed with a placeholder text.
        tabs.getChildAt(2).performClick();
        tapCell(pager, 0);
        LinearLayout messages = (LinearLayout) chat.findViewById(R.id.group_chat_messages);
        // Three rows: Li's hi, the sent text and the third tab's message, each sent row prefixed
        // with ME's identifier.
        assertEquals(3, messages.getChildCount());
        assertEquals(ME + ": \uD83D\uDE04⊙.⊙", row(messages, 1));
        assertEquals(ME + ": [表情]", row(messages, 2));
        // Li's side holds the chat too.
        TIMManager.Server.send(LI, TIMConversationType.C2C, ME, "got it", 500);
        // A message from Li while the chat is open is appended as a fourth row.
        assertTrue(AppRun.runUntil(() -> messages.getChildCount() == 4, 5000));
    }

    @Test
    public void ownerMakesAdminSilencesAndChatsWithSameGmMember() throws Exception {
        server.find("users", "uid", "1001").addProperty("identity", 0);
        TIMManager.Server.send(LI, TIMConversationType.Group, "g-1", "hello all", 100);
        TIMManager.Server.send(ZHAO, TIMConversationType.Group, "g-1", "welcome", 200);
        TIMManager.Server.setCustomInfo(LI, "Tag_Profile_Custom_Attest", "Gold seller");
        // A join request for g-1 involving ME becomes a group-notice row; the g-2 pendency between
        // Li and Zhao is not listed, leaving two rows.
        TIMManager.Server.addPendency("g-1", "meiriyituan_2003", ME, TIMGroupPendencyGetType.APPLY_BY_SELF, 300);
        TIMManager.Server.addPendency("g-2", ZHAO, LI, TIMGroupPendencyGetType.INVITED_BY_OTHER, 400);
        final LinearLayout list = firstPage(IMMsgCSFragment.class);
        assertTrue(AppRun.runUntil(() -> list.getChildCount() == 2, 5000));
        // The notice at time 300 is newer than the group's last message at 200, so it is listed
        // first; the group row counts both of its messages as unread.
        assertEquals("群通知\nmeiriyituan_2003申请加入群Sellers（未读 1）", row(list, 0));
        assertEquals("Sellers\nwelcome（未读 2）", row(list, 1));
        list.getChildAt(1).performClick();
        IMChatActivity chat = (IMChatActivity) AppRun.startNext();
        LinearLayout messages = (LinearLayout) chat.findViewById(R.id.group_chat_messages);
        // The first message row is Li's, so tapping it opens Li's member page.
        messages.getChildAt(0).performClick();
        PersonalDetailActivity page = (PersonalDetailActivity) AppRun.startNext();
        assertEquals("Li", ((TextView) page.findViewById(R.id.personal_name)).getText().toString());
        // The info line joins the custom profile value set for Li with Li's group role.
        assertEquals("Gold seller Normal", ((TextView) page.findViewById(R.id.personal_info)).getText().toString());
        assertEquals("好友", ((TextView) page.findViewById(R.id.personal_friend)).getText().toString());
        TextView admin = (TextView) page.findViewById(R.id.personal_admin);
        assertEquals(View.VISIBLE, admin.getVisibility());
        // Here ME may change Li's role; the tap makes Li an Admin in the IM model and turns the
        // button into its cancel action.
        admin.performClick();
        assertEquals("设置管理员成功", ShadowToast.getTextOfLatestToast());
        assertEquals(TIMGroupMemberRoleType.Admin, TIMManager.Server.member("g-1", LI).getRole());
        assertEquals("取消管理员", admin.getText().toString());
        page.findViewById(R.id.personal_silence).performClick();
        assertEquals("设置禁言成功", ShadowToast.getTextOfLatestToast());
        // While Li is silenced, Li's group message is rejected with a nonzero result; after the
        // second tap the same kind of send returns 0.
        assertEquals(10017, TIMManager.Server.send(LI, TIMConversationType.Group, "g-1", "muted?", 300));
        page.findViewById(R.id.personal_silence).performClick();
        assertEquals("取消禁言成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TIMManager.Server.send(LI, TIMConversationType.Group, "g-1", "back", 400));

        page.findViewById(R.id.personal_send).performClick();
        Activity privateChat = AppRun.startNext();
        assertEquals(IMChatActivity.class, privateChat.getClass());
        assertEquals(LI, privateChat.getIntent().getStringExtra(IMChatActivity.EXTRA_IDENTIFY));
        // The send button opens a one-to-one chat with Li, not the group chat.
        assertEquals(TIMConversationType.C2C, privateChat.getIntent().getSerializableExtra(IMChatActivity.EXTRA_TYPE));
    }

    @Test
    public void memberOfAnotherGmCannotBeMessagedAndAdminCannotSilenceOwner() throws Exception {
        server.find("users", "uid", "1001").addProperty("identity", 0);
        // ME and Zhao are added to g-1 again with new roles: ME as Admin and Zhao as Owner.
        TIMManager.Server.addMember("g-1", ME, TIMGroupMemberRoleType.Admin);
        TIMManager.Server.addMember("g-1", ZHAO, TIMGroupMemberRoleType.Owner);
        TIMManager.Server.send(ZHAO, TIMConversationType.Group, "g-1", "welcome", 200);
        final LinearLayout list = firstPage(IMMsgCSFragment.class);
        // With no join request pending, only the group's row is listed.
        assertTrue(AppRun.runUntil(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).performClick();
        IMChatActivity chat = (IMChatActivity) AppRun.startNext();
        ((LinearLayout) chat.findViewById(R.id.group_chat_messages)).getChildAt(0).performClick();
        PersonalDetailActivity page = (PersonalDetailActivity) AppRun.startNext();
        // Zhao, whose message is the first row, has no friendship with ME, and an Admin viewing
        // the Owner gets no admin button.
        assertEquals("非好友", ((TextView) page.findViewById(R.id.personal_friend)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.personal_admin).getVisibility());
        page.findViewById(R.id.personal_silence).performClick();
        // Silencing the Owner fails with a toast, and the send button's refusal also comes as a
        // toast, after a wait.
        assertEquals("设置禁言失败", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.personal_send).performClick();
        assertTrue(AppRun.runUntil(() -> "对不起，你们还不能沟通喔！".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }
}
