/*
 * Checks the reader's category screens against the local server. setUp starts the server, opens
 * the me page and prepares the reader through its bridge; tearDown stops the server and ends the
 * process. One test reaches MainTypeActivity by tapping 分类 in the store, switches category and
 * opens a type's books. The other opens TypeDetailActivity directly with a tab-2 jump, then pages
 * and filters its books. books and scrollToEnd reach the RecyclerView inside the
 * PullLoadMoreRecyclerViewLinearLayout.
 */
package com.calravo.chuchutui.webview;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.ishugui.R;
import com.tormedex.activity.store.StoreActivity;
import com.tormedex.activity.type.MainTypeActivity;
import com.tormedex.activity.type.TypeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.util.BookDataHelper;
import app.util.UserPrefs;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The reader's categories (from the store) and a category's books (the web page's
 * jumpKuaiKanTab tab 2), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTypesTest {
    private StandInServer server;
    private WebViewActivity web;
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        bridge = WebRun.bridge(web);
        // The reader is prepared here, so every test can open reader pages at once.
        ReaderRun.setUp(bridge, web);
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void categoriesChosenByTheUsersSex() throws Exception {
        // Stored before the store opens; the assertions below expect value 2 to start the screen
        // on 女生, whose type list holds only 言情.
        UserPrefs.getInstance(web).putInt("dz.sp.user.sex", 2);
        StoreActivity store = ReaderRun.open(bridge, "{\"tab\":\"1\"}", StoreActivity.class);
        ReaderRun.tap(store.getWindow().getDecorView(), "分类");
        MainTypeActivity types = ReaderRun.next(MainTypeActivity.class);
        View categories = types.findViewById(R.id.rv_category);
        View details = types.findViewById(R.id.rv_type);
        // The type list loads asynchronously, so it is awaited before the immediate check on the
        // category list.
        assertTrue(AppRun.runUntil(() -> ReaderRun.texts(details).equals(Arrays.asList("言情")), 10000));
        assertEquals(Arrays.asList("男生", "女生"), ReaderRun.texts(categories));
        assertEquals("the woman's category is chosen", Color.RED, ReaderRun.find(categories, "女生").getCurrentTextColor());
        // The category answer is kept in the HTTP cache under key 264.
        assertNotNull("kept as 264", BookDataHelper.getHttpCache(types, "264"));

        ReaderRun.tap(categories, "男生");
        // Choosing 男生 replaces the type list with its two types.
        assertTrue(AppRun.runUntil(() -> ReaderRun.texts(details).equals(Arrays.asList("玄幻", "都市")), 5000));
        ReaderRun.tap(details, "都市");
        TypeDetailActivity books = ReaderRun.next(TypeDetailActivity.class);
        // The title joins the chosen category's label and the tapped type, here 男频 · 都市.
        assertEquals("男频 · 都市", ((TextView) books.findViewById(R.id.type_title)).getText().toString());
        assertTrue(AppRun.runUntil(() -> ReaderRun.texts(books.findViewById(R.id.type_list)).contains("龙城 13  甲"), 10000));
    }

    /**
     * Reads only the recycler's rows and leaves out the filter marks shown around it, so the
     * result can equal a list of book titles exactly.
     */
    private static List<String> books(TypeDetailActivity page) {
        return ReaderRun.texts(((com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout) page.findViewById(R.id.type_list)).getRecyclerView());
    }

    private static void scrollToEnd(TypeDetailActivity page) {
        RecyclerView list = ((com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout) page.findViewById(R.id.type_list)).getRecyclerView();
        // Scrolls to the last adapter position, which makes the list ask for its next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void aCategorysBooksTenAPageUnderItsFilter() throws Exception {
        // tab 2 with an id and a title opens that category's books without going through the
        // store.
        TypeDetailActivity page = ReaderRun.open(bridge, "{\"tab\":\"2\",\"id\":\"11\",\"title\":\"玄幻\"}", TypeDetailActivity.class);
        View list = page.findViewById(R.id.type_list);
        assertTrue(AppRun.runUntil(() -> ReaderRun.find(list, "龙城 1  甲") != null, 10000));
        assertEquals("玄幻", ((TextView) page.findViewById(R.id.type_title)).getText().toString());
        assertTrue("the filter's marks", ReaderRun.texts(list).containsAll(Arrays.asList("热门", "最新", "东方玄幻", "异世大陆", "连载", "完结")));
        RecyclerView recycler = ((com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout) list).getRecyclerView();
        // The first page holds 10 books.
        assertEquals(10, recycler.getAdapter().getItemCount());

        scrollToEnd(page);
        // A second page adds the last 2 books: 10 + 2 = 12.
        assertTrue("the second page", AppRun.runUntil(() -> recycler.getAdapter().getItemCount() == 12, 10000));
        scrollToEnd(page);
        // A further scroll finds no more books and only shows the 没有更多了 toast.
        assertTrue("no third page", AppRun.runUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()), 10000));

        // Each filter tap reloads the list from the first page. 完结 leaves 6 books, 最新 puts 龙城 12
        // first, and 东方玄幻 narrows the list to three books in that order.
        ReaderRun.tap(list, "完结");
        assertTrue("finished books of the category, newest first after the sort",
                AppRun.runUntil(() -> recycler.getAdapter().getItemCount() == 6, 10000));
        ReaderRun.tap(list, "最新");
        assertTrue(AppRun.runUntil(() -> books(page).size() > 0 && books(page).get(0).equals("龙城 12  甲"), 10000));
        ReaderRun.tap(list, "东方玄幻");
        assertTrue(AppRun.runUntil(() -> books(page).equals(Arrays.asList("龙城 6  甲", "龙城 4  甲", "龙城 2  甲")), 10000));
    }
}
