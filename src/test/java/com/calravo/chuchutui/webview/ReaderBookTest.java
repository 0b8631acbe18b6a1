/*
 * Sets the reader SDK up through the page's initKuaiKan and waits until the reader channel is
 * stored and user 5001 is registered. The tests then read book b100: opening it from the store's
 * search, paging by touch, night mode, the catalogue, bookmarks, an unpaid chapter, downloading
 * bought chapters and a local text file. tapStoreBook is the shared path into the book and is also
 * used outside this class. openCatalogue waits until all six chapters are listed. showFramesUntil
 * draws the decor into a bitmap on each poll, so that page state that advances with drawing can
 * move on. chapter reads what BookDataHelper has stored for a chapter of b100, which tells the
 * tests which chapters are on the device.
 */
package com.calravo.chuchutui.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.google.gson.JsonObject;
import com.ishugui.R;
import com.tormedex.activity.person.PersonCenterActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.activity.reader.BookMark;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.ReaderNavigator;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.StoreActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.r.b.PageManager;
import com.tormedex.recharge.ui.RechargeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.util.BookDataHelper;
import app.util.UserPrefs;
import standin.StandInServer;
import widget.LoadingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader from the app's start: the web page sets the reader SDK up (initKuaiKan, which registers
 * reader user 5001), then a book found by the store's search opens (and is then on the shelf),
 * against the stand-in server's book b100 (c1, c2 free; c3-c6 to be paid, c4 and c5 bought by 5001,
 * whose balance is 0).
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderBookTest {
    private StandInServer server;
    private WebViewActivity web;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        web = WebRun.openPage("{\"url\":\"https://h5.app.example/app/static/me.html\",\"moduleName\":\"me\"}");
        // u1 is the app's user id. The reader's own id, 5001, is the one the server registers and
        // must be stored once setup is done.
        WebRun.bridge(web).initKuaiKan("{\"uid\":\"u1\",\"isVip\":\"1\"}");
        final UserPrefs prefs = UserPrefs.getInstance(web);
        // dz_app_channel_ccturl becoming non-empty is used as the sign that setup has finished,
        // and the wait allows 20000 ms for it.
        assertTrue("reader set up", AppRun.runUntil(() -> !prefs.getString("dz_app_channel_ccturl").isEmpty(), 20000));
        assertEquals("5001", prefs.getUserId());
    }

    @After
    public void tearDown() {
        // The catalogue's pending frame is drawn while its book is still kept (a later frame would
        // lay it out in the next test, which keeps no book).
        shadowOf(android.os.Looper.getMainLooper()).idle();
        server.stop();
        AppRun.endProcess();
    }

    /** Book b100 (not on the shelf) found by the store's search (its suggested key) and tapped in the results. */
    static void tapStoreBook(JsBridge bridge) throws InterruptedException {
        // Opens store tab 1 and then the search screen from it.
        StoreActivity store = ReaderRun.open(bridge, "{\"tab\":\"1\"}", StoreActivity.class);
        ReaderRun.tap(store.getWindow().getDecorView(), "搜索");
        SearchActivity search = ReaderRun.next(SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_input)).setText("山间");
        View suggest = search.findViewById(R.id.search_suggest);
        assertTrue(AppRun.runUntil(() -> ReaderRun.find(suggest, "山间小记") != null, 10000));
        ReaderRun.tap(suggest, "山间小记");
        View results = search.findViewById(R.id.search_results);
        assertTrue(AppRun.runUntil(() -> ReaderRun.find(results, "山间小记  林舟") != null, 10000));
        ReaderRun.tap(results, "山间小记  林舟");
    }

    private ReaderActivity openStoreBook() throws InterruptedException {
        tapStoreBook(WebRun.bridge(web));
        return ReaderRun.next(ReaderActivity.class);
    }

    private static String pageText() {
        return PageManager.getInstance().getCurrentPage().getText();
    }

    private static void tap(View view, float x, float y) {
        // Down and up are at the same point and 50 ms apart, so the view gets a tap rather than a
        // drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The screen's frames drawn (Robolectric draws none itself) until done, as the display shows them. */
    private static boolean showFramesUntil(Activity activity, java.util.function.BooleanSupplier done) throws InterruptedException {
        View decor = activity.getWindow().getDecorView();
        // One bitmap the size of the decor is reused for every frame. The decor must already be
        // laid out, since createBitmap throws on a width or height of 0.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        return AppRun.runUntil(() -> {
            // Drawing before each check lets anything waiting on a frame, such as a page turn, go
            // ahead. done is then read after that frame.
            decor.draw(new android.graphics.Canvas(frame));
            return done.getAsBoolean();
        }, 5000);
    }

    private static CatelogInfo chapter(String id) {
        return BookDataHelper.getCatelogInfo(RuntimeEnvironment.getApplication(), "b100", id);
    }

    @Test
    public void storeBookOpensAtItsFirstChapterFromTheServerAndPagesByTouch() throws Exception {
        tapStoreBook(WebRun.bridge(web));
        // The latest dialog must be the LoadingDialog shown while the book opens, and it must be
        // closed once the reader has started.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        ReaderActivity reader = (ReaderActivity) AppRun.startNext();
        assertFalse(loading.isShowing());
        // The book is fetched by a POST to portal.do, and the first chapter's stored path must
        // point to a file that exists.
        assertTrue(server.requests().contains("POST api.bookstore.example/asg/portal.do"));
        assertTrue("chapter kept on the device", new File(chapter("c1").path).exists());
        assertEquals("第一章 老槐树", ((TextView) reader.findViewById(R.id.textView_reader_title)).getText().toString());
        assertTrue(pageText().startsWith("第1段"));

        View page = reader.findViewById(R.id.readerView);
        // A tap at three quarters of the width turns forward and a tap at one quarter turns back,
        // both at mid height. The check is on the page text, not on the tap.
        tap(page, page.getWidth() * 3 / 4f, page.getHeight() / 2f);
        assertTrue("turned to the next page", showFramesUntil(reader, () -> !pageText().startsWith("第1段")));
        // start is the current page's offset in the chapter text. It must be above 0 on the second
        // page, which shows that the two pages really differ.
        int second = PageManager.getInstance().getCurrentPage().start;
        tap(page, page.getWidth() / 4f, page.getHeight() / 2f);
        assertTrue("back to the first page", showFramesUntil(reader, () -> pageText().startsWith("第1段")));
        assertTrue(second > 0);
    }

    /** Night mode switched by the account centre's settings row draws the reader's next page dark, and light when off again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nightModeFromTheSettingsDrawsTheNextPage() throws Exception {
        ReaderActivity reader = openStoreBook();
        // pageColour reads pixel (0, 0) of the current page's bitmap. 0xFFF5EFDC is the light page
        // and 0xFF333333 the dark one. The NATIVE graphics mode on this test is what makes that
        // bitmap hold real pixels.
        assertEquals(0xFFF5EFDC, pageColour());
        ReaderAccountTest.tapRow(ReaderAccountTest.personalPage(web, "书童"), "账户中心");
        ReaderAccountTest.tapRow(ReaderRun.next(PersonCenterActivity.class), "系统设置");
        PersonSetActivity settings = ReaderRun.next(PersonSetActivity.class);
        // The row's label shows the current state, so OFF is tapped to switch night mode on and
        // later ON to switch it off. Each change is checked on the page drawn after the next turn,
        // not on the page already shown.
        ReaderAccountTest.tapRow(settings, "夜间模式  OFF");
        View page = reader.findViewById(R.id.readerView);
        tap(page, page.getWidth() * 3 / 4f, page.getHeight() / 2f);
        assertTrue(showFramesUntil(reader, () -> !pageText().startsWith("第1段")));
        assertEquals(0xFF333333, pageColour());
        ReaderAccountTest.tapRow(settings, "夜间模式  ON");
        tap(page, page.getWidth() / 4f, page.getHeight() / 2f);
        assertTrue(showFramesUntil(reader, () -> pageText().startsWith("第1段")));
        assertEquals(0xFFF5EFDC, pageColour());
    }

    private static int pageColour() {
        // getPixel(0, 0) reads the page's background corner, which carries the colour that the
        // night mode test compares.
        return PageManager.getInstance().getCurrentPage().getBitmap().getPixel(0, 0);
    }

    /** The chapter's order goes to the pay component, which the server refuses for a balance of 0. */
    @Test
    public void chapterNotBoughtStopsAtThePayCheck() throws Exception {
        ReaderCatelogActivity catalogue = openCatalogue(openStoreBook());
        // Position 2 is c3, the first chapter to be paid, which user 5001 has not bought. With a
        // balance of 0 the order cannot go through.
        item((ListView) catalogue.findViewById(R.id.listView_catelog), 2).performClick();
        // The toast must come first, then the recharge screen instead of a reader. The two waits
        // together allow up to 30000 ms.
        assertTrue(AppRun.runUntil(() -> "本章需要购买后阅读".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertTrue(AppRun.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("the recharge screen, not the reader", RechargeListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("余额不足", next.getStringExtra("sourceWhere"));
        // After the refusal, c3 stays unavailable, no dialog stays open, the balance stays 0 and
        // the stored purchase still lists only c4 and c5.
        assertFalse(chapter("c3").isAvailable());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", server.find("reader_users", "userId", "5001").get("remainSum").getAsString());
        assertEquals("[\"c4\",\"c5\"]", server.data().getAsJsonArray("reader_purchases").get(0).getAsJsonObject().get("chapterIds").toString());
        // The failed order is reported to the server on its own, with the chapter id, error code
        // 1002 and a description ending in the reason shown on the recharge screen.
        assertTrue("the failed order reported", AppRun.runUntil(() -> server.data().getAsJsonArray("reader_pay_errors").size() == 1, 10000));
        JsonObject report = server.data().getAsJsonArray("reader_pay_errors").get(0).getAsJsonObject();
        assertEquals("c3", report.get("chapterId").getAsString());
        assertEquals("1002", report.get("errorCode").getAsString());
        assertTrue(report.get("errorDes").getAsString().endsWith("余额不足"));
    }

    private ReaderCatelogActivity openCatalogue(ReaderActivity reader) throws InterruptedException {
        reader.findViewById(R.id.textView_reader_catelog).performClick();
        ReaderCatelogActivity catalogue = (ReaderCatelogActivity) AppRun.startNext();
        final ListView list = (ListView) catalogue.findViewById(R.id.listView_catelog);
        // The list is polled until it holds all six chapters of b100, so tests never act on a
        // partial catalogue.
        assertTrue("whole catalogue from the server", AppRun.runUntil(() -> list.getAdapter().getCount() == 6, 10000));
        return catalogue;
    }

    private static View item(ListView list, int position) {
        // The adapter builds a fresh view for the position rather than the test reading a child of
        // the list, so rows that are off screen work too.
        return list.getAdapter().getView(position, null, list);
    }

    private static String name(View item) {
        return ((TextView) item.findViewById(R.id.textView_name)).getText().toString();
    }

    private static String title(ReaderActivity reader) {
        return ((TextView) reader.findViewById(R.id.textView_reader_title)).getText().toString();
    }

    @Test
    public void catalogueShowsTheChaptersAndOpensOneThroughItsLoad() throws Exception {
        ReaderCatelogActivity catalogue = openCatalogue(openStoreBook());
        ListView list = (ListView) catalogue.findViewById(R.id.listView_catelog);
        // textview_catelognum shows the chapter count as text.
        assertEquals("6", ((TextView) catalogue.findViewById(R.id.textview_catelognum)).getText().toString());
        TextView current = (TextView) item(list, 0).findViewById(R.id.textView_name);
        // The current chapter c1 is drawn in 0xFFE5281F. c2 at position 1 is not on the device
        // yet, so its name has alpha 0x80.
        assertEquals("current chapter marked", 0xFFE5281F, current.getCurrentTextColor());
        assertEquals("not on the device: dimmed", 0x80, Color.alpha(((TextView) item(list, 1).findViewById(R.id.textView_name)).getCurrentTextColor()));
        // textview_is_free1 is visible for the free c2 at position 1 and hidden for c3 at position
        // 2, which must be paid.
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.textview_is_free1).getVisibility());
        assertEquals(View.GONE, item(list, 2).findViewById(R.id.textview_is_free1).getVisibility());

        // The order toggle reverses the list and puts the sixth chapter first. The second click
        // restores the order that position 1 below relies on.
        catalogue.findViewById(R.id.toggleButton_order).performClick();
        assertEquals("第六章 归来", name(item(list, 0)));
        catalogue.findViewById(R.id.toggleButton_order).performClick();

        // Clicking c2 must finish the catalogue, start a reader with c2's title and leave c2
        // stored as available.
        item(list, 1).performClick();
        ReaderActivity reader = (ReaderActivity) AppRun.startNext();
        assertTrue(catalogue.isFinishing());
        assertEquals("第二章 赶集", title(reader));
        assertTrue(chapter("c2").isAvailable());
    }

    @Test
    public void bookmarkSetInTheReaderOpensItsPageAndIsDeletedInEditMode() throws Exception {
        ReaderActivity reader = openStoreBook();
        View page = reader.findViewById(R.id.readerView);
        tap(page, page.getWidth() * 3 / 4f, page.getHeight() / 2f);
        assertTrue(showFramesUntil(reader, () -> !pageText().startsWith("第1段")));
        String marked = pageText();
        // The mark is set on the second page, not the first, so opening it proves that the reader
        // returns to an offset and not just to the chapter.
        reader.findViewById(R.id.textView_reader_mark).performClick();

        ReaderCatelogActivity catalogue = openCatalogue(reader);
        catalogue.findViewById(R.id.textView_tab_mark).performClick();
        ListView marks = (ListView) catalogue.findViewById(R.id.listView_mark);
        assertEquals(1, marks.getAdapter().getCount());
        View mark = item(marks, 0);
        // The mark row shows a prefix of the marked page's text.
        assertTrue(marked.startsWith(((TextView) mark.findViewById(R.id.textView_content)).getText().toString()));
        mark.performClick();
        ReaderActivity atMark = (ReaderActivity) AppRun.startNext();
        assertTrue(catalogue.isFinishing());
        assertEquals(marked, pageText());

        catalogue = openCatalogue(atMark);
        catalogue.findViewById(R.id.textView_tab_mark).performClick();
        marks = (ListView) catalogue.findViewById(R.id.listView_mark);
        // Edit mode shows a delete icon on each mark, and clicking a mark then deletes it instead
        // of opening it.
        catalogue.findViewById(R.id.toggleButton_edit).performClick();
        assertEquals(View.VISIBLE, item(marks, 0).findViewById(R.id.imageView_delete).getVisibility());
        item(marks, 0).performClick();
        assertEquals(0, marks.getAdapter().getCount());
        // The stored marks of b100 read with the argument 2 must be empty as well. The local file
        // test reads catalogue entries with 1.
        assertTrue(BookDataHelper.getBookMarks(catalogue, "b100", 2).isEmpty());
        assertEquals(View.VISIBLE, catalogue.findViewById(R.id.textView_message_mark).getVisibility());
    }

    @Test
    public void boughtChaptersThatFollowAreDownloadedAndCountedDown() throws Exception {
        ReaderCatelogActivity catalogue = openCatalogue(openStoreBook());
        final TextView state = (TextView) catalogue.findViewById(R.id.textview_download_des);
        assertEquals("下载后续已购章节", state.getText().toString());
        // The download must store the chapters after the current one that are free or bought, c2,
        // c4 and c5, and must leave c3 and c6, which are not bought.
        catalogue.findViewById(R.id.relative_purchased_chapters).performClick();
        assertTrue(AppRun.runUntil(() -> "后续无已购章节可供下载".equals(state.getText().toString()), 10000));
        assertTrue(chapter("c2").isAvailable() && chapter("c4").isAvailable() && chapter("c5").isAvailable());
        assertFalse(chapter("c3").isAvailable() || chapter("c6").isAvailable());
        // Once nothing is left to fetch, the label changes and the entry is disabled.
        assertFalse(catalogue.findViewById(R.id.relative_purchased_chapters).isEnabled());
    }

    @Test
    public void readerCachesTheChapterThatFollowsAndReopensTheBook() throws Exception {
        ReaderActivity reader = openStoreBook();
        // The reader keeps the catalogue up to date in the background. c6 being stored marks that
        // as done before the download button is used.
        assertTrue("catalogue updated", AppRun.runUntil(() -> chapter("c6") != null, 10000));
        // The button shows a LoadingDialog, stores the next chapter c2 but not c3, and reopens the
        // book at its first chapter.
        reader.findViewById(R.id.textView_reader_download).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        ReaderActivity reopened = (ReaderActivity) AppRun.startNext();
        assertFalse(loading.isShowing());
        assertEquals("第一章 老槐树", title(reopened));
        assertTrue(chapter("c2").isAvailable());
        assertFalse(chapter("c3").isAvailable());
    }

    /** A local file with CRLF line ends: its catalogue keeps each "第…章" line at its char offset in the text the reader shows. */
    @Test
    public void localFileCatalogueKeepsTheChaptersOffsetsOverCrlfLines() throws Exception {
        // The expected offsets come from indexOf on this same string, so they count chars
        // including each \r. For example, 第一章 is at 3 (序, \r, \n come first) and 第二章 is at 18.
        String text = "序\r\n第一章 起\r\n一行\r\n两行\r\n第二章 承\r\n三行\r\n";
        File file = new File(web.getFilesDir(), "local.txt");
        java.nio.file.Files.write(file.toPath(), text.getBytes("UTF-8"));
        BookInfo book = new BookInfo();
        book.bookid = "local1";
        book.bookname = "本地书";
        book.bookfrom = 2;
        book.currentCatelogId = "f1";
        // The book and its single chapter f1 are stored first, with the chapter's path set to the
        // file. ReaderNavigator.openAt then opens it at offset 0.
        BookDataHelper.updateBookInfo(web, book);
        CatelogInfo chapter = new CatelogInfo("local1", "f1");
        chapter.catelogname = "本地书";
        chapter.path = file.getPath();
        BookDataHelper.updateCatelog(web, chapter);
        ReaderNavigator.openAt(web, chapter, 0);
        ((ReaderActivity) AppRun.startNext()).findViewById(R.id.textView_reader_catelog).performClick();
        assertTrue(AppRun.startNext() instanceof ReaderCatelogActivity);
        // The parsed chapters are stored as marks under the file path, read with the argument 1.
        // Two are expected, one per 第…章 line, and the 序 line before them gets none.
        assertTrue("catalogue parsed", AppRun.runUntil(() -> BookDataHelper.getBookMarks(web, file.getPath(), 1).size() == 2, 10000));
        List<BookMark> marks = BookDataHelper.getBookMarks(web, file.getPath(), 1);
        assertEquals(text.indexOf("第一章"), marks.get(0).startPos);
        assertEquals(text.indexOf("第二章"), marks.get(1).startPos);
    }
}
