/*
 * Drives the reader's store from the web page's bridge against the local server, waiting on
 * visible texts because each page loads asynchronously. setUp starts the server, opens the me page
 * and takes its JsBridge. tearDown stops the server and ends the app process, so no test relies on
 * another's users or caches. A test then prepares or registers the reader user and opens
 * StoreActivity through jumpKuaiKanTab with STORE. page finds a channel's fragment by its channel
 * id, and openNext returns a controller so a test can drive the store's lifecycle itself.
 */
package com.calravo.chuchutui.webview;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.ishugui.R;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.store.StoreActivity;
import com.tormedex.activity.store.TempletListActivity;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.templet.ChannelPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.util.BookDataHelper;
import app.util.UserPrefs;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's store (the web page's jumpKuaiKanTab tab 1): registration, the channel's tabs and
 * their pages and a book of them opened, a templet's page of its own, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderStoreTest {
    /**
     * The JSON argument that jumpKuaiKanTab takes here; tab "1" opens StoreActivity, while the
     * category tests pass tab "2".
     */
    private static final String STORE = "{\"tab\":\"1\"}";
    private StandInServer server;
    private WebViewActivity web;
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Started before the page opens, so the page's requests have a server to reach.
        server = StandInServer.start();
        web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        bridge = WebRun.bridge(web);
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, stopping the server before the app process is
        // ended.
        server.stop();
        AppRun.endProcess();
    }

    /**
     * Looks through the store's current fragments for the ChannelPageFragment whose key_channel_id
     * argument equals tab, and returns that fragment's view. The instanceof check comes first, so
     * other fragments' arguments are never read. If no fragment matches, for example before a
     * tab's page has been added, it throws an AssertionError that names the tab, so the test fails
     * clearly.
     */
    private static View page(StoreActivity store, String tab) {
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelPageFragment && tab.equals(f.getArguments().getString("key_channel_id"))) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + tab);
    }

    @Test
    public void pageOpensOnceTheReaderUserIsRegistered() throws Exception {
        // reader_down makes the server refuse the reader, so the jump can end only in the
        // registration-failure toast, with no activity started.
        server.data().addProperty("reader_down", true);
        bridge.initKuaiKan("{\"uid\":\"u1\",\"isVip\":\"1\"}");
        bridge.jumpKuaiKanTab(STORE);
        assertTrue(AppRun.runUntil(() -> "注册失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull("no page without a reader user", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With reader_down cleared, the same jump registers the user and opens the store, and the
        // stored user id must be among the server's reader_users.
        server.data().addProperty("reader_down", false);
        ReaderRun.open(bridge, STORE, StoreActivity.class);
        assertFalse(UserPrefs.getInstance(web).getUserId().isEmpty());
        // The user that the server registered (the start-up's retry may register one more first).
        assertTrue(server.data().getAsJsonArray("reader_users").toString().contains("\"userId\":\"" + UserPrefs.getInstance(web).getUserId() + "\""));
    }

    @Test
    public void storeChannelPages() throws Exception {
        // Unlike the first test, this one prepares the reader user up front and goes straight to
        // the store.
        ReaderRun.setUp(bridge, web);
        StoreActivity store = ReaderRun.open(bridge, STORE, StoreActivity.class);
        // s1 is the channel shown first; its fragment must exist as soon as the store opens, or
        // page throws.
        View chosen = page(store, "s1");
        // The expected texts mix templet titles with book rows from the first page and the next
        // one, so the check passes only once the next page has loaded as well.
        assertTrue("the chosen tab's templets and its next page", AppRun.runUntil(() ->
                ReaderRun.texts(chosen).containsAll(Arrays.asList("主编力推", "龙城 1  甲", "龙城 2  甲", "完本精选", "龙城 4  甲")), 10000));
        // The server logs each request as "METHOD host/path", so this proves the next page was
        // fetched from the server.
        assertTrue(server.requests().contains("GET api.bookstore.example/asg/store/page.do"));
        assertTrue(ReaderRun.texts(store.getWindow().getDecorView()).containsAll(Arrays.asList("精选", "女生")));

        // Tapping the second tab adds its page, s2, which loads its own books.
        ReaderRun.tap(store.getWindow().getDecorView(), "女生");
        View girls = page(store, "s2");
        assertTrue(AppRun.runUntil(() -> ReaderRun.texts(girls).contains("花开 22  乙"), 10000));
        // a book not on the shelf opens at its first chapter, fetched, and is then on the shelf
        ReaderRun.tap(girls, "山间小记  林舟");
        ReaderActivity reader = ReaderRun.next(ReaderActivity.class);
        assertEquals("第一章 老槐树", ((TextView) reader.findViewById(R.id.textView_reader_title)).getText().toString());
        // The stored current chapter id c1 for book b100 shows the book was kept at its first
        // chapter.
        assertEquals("c1", BookDataHelper.getBookInfo(web, "b100").currentCatelogId);

        // the channel was kept: a later store shows it while the server cannot answer
        server.data().addProperty("reader_down", true);
        // With the server down, this new store can show s1's books only from what the earlier
        // store kept.
        StoreActivity again = ReaderRun.open(bridge, STORE, StoreActivity.class);
        assertTrue(AppRun.runUntil(() -> ReaderRun.texts(page(again, "s1")).contains("龙城 1  甲"), 10000));
    }

    @Test
    public void storeOverACutOffCachedChannel() throws Exception {
        ReaderRun.setUp(bridge, web);
        // A cache entry under the channel's key 2581 whose response is cut-off JSON; the store
        // must not show it but must fetch the channel again.
        HttpCacheInfo cut = new HttpCacheInfo();
        cut.url = "2581";
        cut.response = "{\"pub\":{\"status\":\"0\"";
        BookDataHelper.saveHttpCache(web, cut);
        StoreActivity store = ReaderRun.open(bridge, STORE, StoreActivity.class);
        assertTrue("the channel fetched in its place", AppRun.runUntil(() ->
                ReaderRun.texts(store.getWindow().getDecorView()).containsAll(Arrays.asList("精选", "女生")), 10000));
    }

    @Test
    public void templetPageOfItsOwn() throws Exception {
        ReaderRun.setUp(bridge, web);
        StoreActivity store = ReaderRun.open(bridge, STORE, StoreActivity.class);
        View chosen = page(store, "s1");
        // The 更多 link appears only after the templets load, so the test waits for it before
        // tapping.
        assertTrue(AppRun.runUntil(() -> ReaderRun.find(chosen, "更多") != null, 10000));
        ReaderRun.tap(chosen, "更多");
        // The templet's own page lists 龙城 3 甲, which the store's s1 page skips between 龙城 2 and 龙城
        // 4.
        TempletListActivity more = ReaderRun.next(TempletListActivity.class);
        View root = more.getWindow().getDecorView();
        assertTrue(AppRun.runUntil(() -> ReaderRun.texts(root).containsAll(Arrays.asList(
                "主编力推", "龙城 1  甲", "龙城 2  甲", "龙城 3  甲")), 10000));
    }

    /** The next page the app opens, as Android runs it (its lifecycle the test's to drive). */
    private static <T extends Activity> ActivityController<T> openNext(Class<T> page) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits for a start request, then builds the activity from that same Intent, so its extras
        // arrive. setup() runs create, start and resume.
        assertTrue("a page opened", AppRun.runUntil(() -> app.peekNextStartedActivity() != null, 10000));
        return Robolectric.buildActivity(page, app.getNextStartedActivity()).setup();
    }

    @Test
    public void storeLeftWhileATabLoads() throws Exception {
        ReaderRun.setUp(bridge, web);
        bridge.jumpKuaiKanTab(STORE);
        // openNext is used instead of ReaderRun.open so the test holds the controller and can
        // destroy the store itself.
        ActivityController<StoreActivity> store = openNext(StoreActivity.class);
        assertTrue(AppRun.runUntil(() -> ReaderRun.texts(store.get().getWindow().getDecorView()).contains("龙城 1  甲"), 10000));
        // hold keeps the answers to portal.do back until release, so the 女生 tab is still loading
        // when the store goes.
        server.hold("/asg/portal.do");
        ReaderRun.tap(store.get().getWindow().getDecorView(), "女生");
        // The condition never holds, so this only lets 500 ms pass while the tab's request is sent
        // and held.
        AppRun.runUntil(() -> false, 500);
        // the user leaves the store before the tab's templets come
        store.pause().stop().destroy();
        // Once the store is destroyed, the released answer must raise no uncaught exception; the
        // expected list of exceptions is empty.
        assertEquals("the tab's late answer after the store closed", Arrays.asList(),
                ReaderRun.uncaught(() -> server.release("/asg/portal.do"), 2000));
    }

    @Test
    public void templetPageTurned() throws Exception {
        ReaderRun.setUp(bridge, web);
        View root = ReaderRun.open(bridge, STORE, StoreActivity.class).getWindow().getDecorView();
        assertTrue(AppRun.runUntil(() -> ReaderRun.find(root, "更多") != null, 10000));
        ReaderRun.tap(root, "更多");
        // the screen turns: the page restored is the one shown, no second page over it
        TempletListActivity more = openNext(TempletListActivity.class).recreate().get();
        // Only one ChannelPageFragment may remain after recreate; a count of 2 would mean a new
        // page was added over the restored one.
        assertEquals(1, more.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ChannelPageFragment).count());
    }
}
