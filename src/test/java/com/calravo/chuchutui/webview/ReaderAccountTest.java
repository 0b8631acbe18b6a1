/*
 * Opens a web page with moduleName me and sets the reader up through ReaderRun. The tests then
 * walk from the store's personal page into the reader's account screens: the centre, the
 * consumption and recharge records, and the rank list. The static helpers personalPage, rows and
 * tapRow are also used by ReaderBookTest. rows reads page_list item by item, and tapRow clicks the
 * first row whose text equals the one given. Tests change server records with server.find before
 * the screens ask for them. The last test holds a request, leaves the screen and stops the server,
 * and no exception may escape.
 */
package com.calravo.chuchutui.webview;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.ishugui.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.ConsumeBookSumActivity;
import com.tormedex.activity.ConsumeSecondActivity;
import com.tormedex.activity.ConsumeThirdActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.RechargeRecordActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonCenterActivity;
import com.tormedex.activity.store.StoreActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.UserPrefs;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's account centre, records and ranks, opened from the personal page of the store that
 * the web page opens once the reader is set up, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderAccountTest {
    private StandInServer server;
    private WebViewActivity web;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        ReaderRun.setUp(WebRun.bridge(web), web);
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    /** The store's personal page, once it shows the user information given. */
    static StoreActivity personalPage(WebViewActivity web, String shown) throws InterruptedException {
        // Opens store tab 1, then taps the personal page entry by its label text.
        StoreActivity store = ReaderRun.open(WebRun.bridge(web), "{\"tab\":\"1\"}", StoreActivity.class);
        ReaderRun.tap(store.getWindow().getDecorView(), "个人中心");
        // page_info is checked for null first because it may not exist yet. The wait ends only
        // when its text contains the expected user information.
        assertTrue(AppRun.runUntil(() -> store.findViewById(R.id.page_info) != null
                && ((TextView) store.findViewById(R.id.page_info)).getText().toString().contains(shown), 10000));
        return store;
    }

    private <T extends Activity> T open(String row, Class<T> page) throws InterruptedException {
        // 书童 is the text these tests wait for on the personal page, which makes sure the list is
        // there before tapRow reads it.
        tapRow(personalPage(web, "书童"), row);
        return ReaderRun.next(page);
    }

    static List<String> rows(Activity page) {
        ListAdapter adapter = ((ListView) page.findViewById(R.id.page_list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A row's text is String.valueOf of the adapter item, so a null item becomes "null".
            // The expected strings in the tests must match the item's toString exactly, including
            // the double spaces.
            rows.add(String.valueOf(adapter.getItem(i)));
        }
        return rows;
    }

    static void tapRow(Activity page, String row) {
        ListView list = (ListView) page.findViewById(R.id.page_list);
        // indexOf returns the first equal row, so with duplicates the first one is tapped. A
        // missing row fails with the full list of rows in the message.
        int at = rows(page).indexOf(row);
        assertTrue(row + " in " + rows(page), at >= 0);
        // A fresh item view is taken from the adapter for the click, and the position also serves
        // as the id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
    }

    @Test
    public void personalCentreAndAccount() throws Exception {
        // The balance is 500 while the personal page loads and 1000 afterwards. The centre showing
        // 1000 therefore proves that it asks the server again instead of reusing the personal
        // page's value.
        server.find("reader_users", "userId", "5001").addProperty("remainSum", "500");
        StoreActivity personal = personalPage(web, "500看点");
        server.find("reader_users", "userId", "5001").addProperty("remainSum", "1000");
        tapRow(personal, "账户中心");
        PersonCenterActivity centre = ReaderRun.next(PersonCenterActivity.class);
        TextView info = (TextView) centre.findViewById(R.id.page_info);
        assertTrue("the balance the server holds", AppRun.runUntil(() -> info.getText().toString().startsWith("ID 5001  1000看点"), 10000));

        tapRow(centre, "我的VIP");
        Intent vip = shadowOf(centre).getNextStartedActivity();
        assertEquals(CenterDetailActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("https://h5.app.example/reader/my_vip.html", vip.getStringExtra("url"));

        tapRow(centre, "一键登录");
        // The login screen's rows must be these three options in this order.
        assertEquals(Arrays.asList("QQ", "WECHAT", "SINA"), rows(ReaderRun.next(LoginActivity.class)));

        tapRow(centre, "联系客服");
        // The alert shown for this row must contain 4000000000 in its message.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("4000000000"));

        // without a reader user the account page waits for a registration
        UserPrefs.getInstance(web).setUserId("");
        tapRow(centre, "我的账户");
        assertTrue(AppRun.runUntil(() -> "5002".equals(UserPrefs.getInstance(web).getUserId()), 10000));
        PersonAccountActivity account = ReaderRun.next(PersonAccountActivity.class);
        assertTrue(((TextView) account.findViewById(R.id.page_info)).getText().toString().startsWith("ID 5002"));
    }

    @Test
    public void consumptionRecordsThreeLevels() throws Exception {
        ConsumeBookSumActivity books = open("消费记录", ConsumeBookSumActivity.class);
        // Each row joins book name, cost and time with two spaces. Both books of user 5001 must be
        // listed, in this order.
        assertTrue(AppRun.runUntil(() -> rows(books).size() == 2, 10000));
        assertEquals(Arrays.asList("山间小记  22看点  2026-12-01 10:00", "龙城 1  8看点  2026-12-02 11:00"), rows(books));

        tapRow(books, "山间小记  22看点  2026-12-01 10:00");
        ConsumeSecondActivity buys = ReaderRun.next(ConsumeSecondActivity.class);
        // The book row passes its book id b100 to the second level as nextId, and the chapter row
        // there leads to the third level with one row per chapter.
        assertEquals("b100", buys.getIntent().getStringExtra("nextId"));
        assertTrue(AppRun.runUntil(() -> rows(buys).size() == 1, 10000));

        tapRow(buys, "2章  22看点  2026-12-01 10:00");
        ConsumeThirdActivity chapters = ReaderRun.next(ConsumeThirdActivity.class);
        assertTrue(AppRun.runUntil(() -> rows(chapters).size() == 2, 10000));
        assertEquals(Arrays.asList("第4章  10看点  2026-12-01 10:00", "第5章  12看点  2026-12-01 10:00"), rows(chapters));
    }

    @Test
    public void rechargeRecords() throws Exception {
        RechargeRecordActivity records = open("充值记录", RechargeRecordActivity.class);
        assertTrue(AppRun.runUntil(() -> !rows(records).isEmpty(), 10000));
        // The only recharge record must read as the channel, amount and time.
        assertEquals(Arrays.asList("微信  30元  2026-11-30 09:00"), rows(records));
    }

    @Test
    public void rankListTwentyAPage() throws Exception {
        RankTopActivity rank = open("排行榜", RankTopActivity.class);
        // The first page holds 20 rows. Selecting index 19, the last row, asks for the next page,
        // and the list grows to 23.
        assertTrue(AppRun.runUntil(() -> rows(rank).size() == 20, 10000));
        assertNotNull(ReaderRun.find(rank.getWindow().getDecorView(), "新书榜"));

        ListView list = (ListView) rank.findViewById(R.id.page_list);
        list.setSelection(19);
        assertTrue(AppRun.runUntil(() -> rows(rank).size() == 23, 10000));

        // The 新书榜 tab replaces the list rather than appending to it, leaving 2 rows.
        ReaderRun.tap(rank.getWindow().getDecorView(), "新书榜");
        assertTrue(AppRun.runUntil(() -> rows(rank).size() == 2, 10000));
        assertEquals("花开 22  乙", rows(rank).get(0));
    }

    @Test
    public void leavingTheRankListDuringARequestDoesNotCrash() throws Exception {
        RankTopActivity rank = open("排行榜", RankTopActivity.class);
        assertTrue(AppRun.runUntil(() -> rows(rank).size() == 20, 10000));
        // the next page is asked; the user leaves while it is unanswered, then the connection drops
        assertEquals(Arrays.asList(), ReaderRun.uncaught(() -> {
            // hold leaves portal.do requests unanswered. The page request made by selecting row 19
            // is therefore still open when the activity is destroyed and the server stops.
            server.hold("/asg/portal.do");
            ((ListView) rank.findViewById(R.id.page_list)).setSelection(19);
            // The condition is never true, so this only lets 500 ms run while the request goes
            // out.
            AppRun.runUntil(() -> false, 500);
            rank.finish();
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(rank);
            server.stop();
        }, 3000));
    }
}
