/*
 * Drives the store's search page end to end against the StandInServer. setUp sets the reader up,
 * stores shelf book s-1 so suggestions can include it, opens the store, taps 搜索 to reach
 * SearchActivity, and waits until the hot keys read exactly 龙城 and 花开. The tests then type into
 * search_input and read the result, suggestion, history and hot-key views through ReaderRun.texts,
 * find and tap, which see only visible views. Results come in pages of 20, and scrolling to the
 * last row asks for the next page.
 */
package com.calravo.chuchutui.webview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.ishugui.R;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.StoreActivity;
import com.tormedex.database.bean.BookInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.BookDataHelper;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store's search: hot keys, suggestions with shelf books, results 20 a page and the history,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSearchTest {
    private StandInServer server;
    private SearchActivity search;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        WebViewActivity web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        JsBridge bridge = WebRun.bridge(web);
        ReaderRun.setUp(bridge, web);
        BookInfo shelf = new BookInfo();
        shelf.bookid = "s-1";
        shelf.bookname = "龙门客栈";
        shelf.author = "丙";
        BookDataHelper.updateBookInfo(web, shelf);
        StoreActivity store = ReaderRun.open(bridge, "{\"tab\":\"1\"}", StoreActivity.class);
        ReaderRun.tap(store.getWindow().getDecorView(), "搜索");
        search = ReaderRun.next(SearchActivity.class);
        root = search.getWindow().getDecorView();
        // Exact list equality, so a third hot key or a different order fails here.
        assertTrue("hot keys", AppRun.runUntil(() -> ReaderRun.texts(search.findViewById(R.id.search_hot)).equals(Arrays.asList("龙城", "花开")), 10000));
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    private List<String> history() {
        List<String> words = new ArrayList<>(ReaderRun.texts(search.findViewById(R.id.search_history)));
        // Each history entry shows a × delete button whose text would otherwise be counted;
        // removeAll drops every one.
        words.removeAll(Arrays.asList("×"));
        return words;
    }

    private int results() {
        // Counts rows held by the adapter, not rows on screen, so it grows as pages arrive.
        return ((RecyclerView) search.findViewById(R.id.search_results)).getAdapter().getItemCount();
    }

    @Test
    public void searchWithSuggestionsPagesAndHistory() throws Exception {
        EditText input = search.findViewById(R.id.search_input);
        assertEquals("龙城", input.getHint().toString());

        input.setText("龙");
        View suggest = search.findViewById(R.id.search_suggest);
        // 龙门客栈 comes from the shelf book stored in setUp, the other two from the server.
        assertTrue(AppRun.runUntil(() -> ReaderRun.texts(suggest).containsAll(Arrays.asList("龙门客栈", "龙城 1", "龙城 21")), 10000));

        // ReaderRun.tap clicks the first visible 搜索 text in a depth-first walk of the window.
        ReaderRun.tap(root, "搜索");
        assertTrue("a page of 20", AppRun.runUntil(() -> results() == 20, 10000));
        RecyclerView list = search.findViewById(R.id.search_results);
        // Row 19 is the last of the first 20; reaching it asks for page two, which here adds one
        // row to make 21.
        list.scrollToPosition(19);
        assertTrue("the next page", AppRun.runUntil(() -> results() == 21, 10000));

        input.setText("");
        // Clearing the input brings the history back; the fixed 200 ms wait lets it redraw before
        // it is read.
        AppRun.runUntil(() -> false, 200);
        assertEquals(Arrays.asList("龙"), history());
        ReaderRun.tap(search.findViewById(R.id.search_history), "×");
        assertEquals("deleted", Arrays.asList(), history());

        // Tapping a hot key fills the input, searches it and records it in history, as the
        // following assertions show.
        ReaderRun.tap(search.findViewById(R.id.search_hot), "花开");
        assertTrue(AppRun.runUntil(() -> results() == 2, 10000));
        assertEquals("花开", input.getText().toString());
        input.setText("");
        AppRun.runUntil(() -> false, 200);
        assertEquals(Arrays.asList("花开"), history());
        ReaderRun.tap(root, "清空历史");
        assertEquals(Arrays.asList(), history());
    }

    @Test
    public void aNextPageTriedOfflineIsAskedAgain() throws Exception {
        ((EditText) search.findViewById(R.id.search_input)).setText("龙");
        View suggest = search.findViewById(R.id.search_suggest);
        assertTrue(AppRun.runUntil(() -> ReaderRun.texts(suggest).contains("龙门客栈"), 10000));
        ReaderRun.tap(root, "搜索");
        assertTrue(AppRun.runUntil(() -> results() == 20, 10000));
        RecyclerView list = search.findViewById(R.id.search_results);
        ConnectivityManager net = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network, the next-page request is refused with a toast instead of being
        // sent.
        shadowOf(net).setActiveNetworkInfo(null);
        list.scrollToPosition(19);
        assertTrue(AppRun.runUntil(() -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()), 10000));
        shadowOf(net).setActiveNetworkInfo(online);
        // Scrolling back to the top first makes the next scroll to row 19 a fresh reach of the
        // end.
        list.scrollToPosition(0);
        AppRun.runUntil(() -> false, 200);
        list.scrollToPosition(19);
        // 21 rows means page two was asked again after the offline failure rather than skipped.
        assertTrue("the page tried offline, not the one after it", AppRun.runUntil(() -> results() == 21, 10000));
    }

    @Test
    public void hotKeysLoadedTheLoadingLineGoes() {
        // setUp already waited for the hot keys, so the loading line must be hidden by now.
        assertFalse(search.findViewById(R.id.search_loading).isShown());
    }

    @Test
    public void emptyKeywordIsNotSearched() throws Exception {
        // Taken before the tap, so any request the empty search sent would raise the count.
        int asked = server.requests().size();
        ReaderRun.tap(root, "搜索");
        assertTrue(AppRun.runUntil(() -> "搜索关键词不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("nothing sent", asked, server.requests().size());
        assertEquals(Arrays.asList(), history());
        assertFalse(search.findViewById(R.id.search_results).isShown());
    }
}
