/*
 * Drives the reading screen. show takes the book and chapter from the intent, stores that chapter
 * as the book's current one, reads the chapter file as UTF-8 and hands the text to AkReaderView at
 * the requested position. The reader view calls back onChapterEnd and onChapterStart, which open
 * the next or previous chapter through ReaderNavigator, or pass to AppBootstrap when that chapter
 * is not readable here. onPause saves the reading position into the chapter record. The bar's
 * buttons open ReaderCatelogActivity, add a bookmark, or pass the chapter to
 * ChapterDownloadPresenter, and the HostActivityView methods give that presenter toasts and a
 * loading dialog.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.engine.DBEngine;
import com.tormedex.r.c.AkReaderView;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ui.contract.HostActivityView;
import app.util.AppBootstrap;
import app.util.BookDataHelper;
import presenter.ChapterDownloadPresenter;
import widget.LoadingDialog;

/**
 * The reader: one chapter of a shelf book (extras bookId, chapterId, position), paged with the
 * finger; past a chapter's end or start the neighbouring chapter opens (loaded, behind the pay
 * check, when not on the device). Its bar opens the catalogue, sets a bookmark, and caches the
 * chapter that follows.
 */
public class ReaderActivity extends Activity implements HostActivityView, AkReaderView.Listener, View.OnClickListener {
    /**
     * These extra keys are the ones ReaderNavigator.openAt fills.
     */
    public static final String EXTRA_BOOK_ID = "bookId";
    public static final String EXTRA_CHAPTER_ID = "chapterId";
    public static final String EXTRA_POSITION = "position";

    private AkReaderView readerView;
    private TextView titleView;
    private BookInfo book;
    private CatelogInfo chapter;
    private ChapterDownloadPresenter downloadPresenter;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_reader);
        readerView = (AkReaderView) findViewById(R.id.readerView);
        titleView = (TextView) findViewById(R.id.textView_reader_title);
        readerView.setListener(this);
        findViewById(R.id.textView_reader_catelog).setOnClickListener(this);
        findViewById(R.id.textView_reader_mark).setOnClickListener(this);
        findViewById(R.id.textView_reader_download).setOnClickListener(this);
        downloadPresenter = new ChapterDownloadPresenter(this);
        // show returns false after finishing on a missing or unavailable chapter, so book is only
        // read once it has loaded. updataBook is skipped for bookfrom 2.
        if (show(getIntent()) && book.bookfrom != 2) {
            DBEngine.getInstance().updataBook(this, book.bookid);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With setIntent, getIntent returns this request rather than the one that created the
        // activity.
        setIntent(intent);
        // Unlike onCreate, a reopen does not call updataBook.
        show(intent);
    }

    private boolean show(Intent intent) {
        String bookId = intent.getStringExtra(EXTRA_BOOK_ID);
        book = BookDataHelper.getBookInfo(this, bookId);
        chapter = book == null ? null : BookDataHelper.getCatelogInfo(this, bookId, intent.getStringExtra(EXTRA_CHAPTER_ID));
        // A null book also gives a null chapter, so both cases end the activity.
        if (chapter == null || !chapter.isAvailable()) {
            finish();
            return false;
        }
        // Only id and current chapter are stored through a fresh BookInfo, and the loaded book
        // gets the same chapter id, so the in-memory copy agrees with what was stored.
        BookInfo current = new BookInfo();
        current.bookid = bookId;
        current.currentCatelogId = chapter.catelogid;
        BookDataHelper.updateBookInfo(this, current);
        book.currentCatelogId = chapter.catelogid;
        titleView.setText(chapter.catelogname);
        // The position defaults to 0. onChapterStart passes Long.MAX_VALUE here by way of
        // ReaderNavigator.
        readerView.setContent(readText(chapter.path), intent.getLongExtra(EXTRA_POSITION, 0));
        return true;
    }

    private static String readText(String path) {
        try {
            File file = new File(path);
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                // A single read may return fewer bytes than asked, so the loop goes on until the
                // buffer is full or the stream ends early.
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
            } finally {
                in.close();
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (chapter != null) {
            // chapter stays null only if show never succeeded. The stored position is what
            // ReaderNavigator.openBook later reopens at, through currentPos.
            chapter.currentPos = readerView.getPluginFormat().getCurrentPos();
            BookDataHelper.updateCatelog(this, chapter);
        }
    }

    @Override
    protected void onDestroy() {
        downloadPresenter.onRefresh();
        dissMissDialog();
        super.onDestroy();
    }

    @Override
    public void onChapterEnd(boolean turned) {
        // Acts only when turned is false. The next chapter then opens at position 0.
        if (!turned) {
            openNeighbour(BookDataHelper.getNextCatelog(this, chapter), 0);
        }
    }

    @Override
    public void onChapterStart(boolean turned) {
        if (!turned) {
            // The previous chapter gets Long.MAX_VALUE as its position, the opposite end from the
            // 0 used going forward.
            openNeighbour(BookDataHelper.getPrevCatelog(this, chapter), Long.MAX_VALUE);
        }
    }

    /** A chapter on the device opens at once; another is loaded as the shelf loads a book's chapter. */
    private void openNeighbour(CatelogInfo next, long position) {
        // A null neighbour means there is no chapter in that direction, so only a toast is shown.
        if (next == null) {
            CommonUtil.showToast(R.string.reader_no_more_chapter);
            return;
        }
        // isCatalogReadable ignores its mode argument: the chapter is readable when the book has
        // bookfrom 2 or chapter.isAvailable() holds.
        if (ReaderNavigator.isCatalogReadable(book, 1, next)) {
            ReaderNavigator.openAt(this, next, position);
            return;
        }
        // The target is stored as the current chapter first, so the stored book points at it when
        // AppBootstrap.openBook is called with the book id.
        BookInfo current = new BookInfo();
        current.bookid = book.bookid;
        current.currentCatelogId = next.catelogid;
        BookDataHelper.updateBookInfo(this, current);
        AppBootstrap.getInstance().openBook(this, book.bookid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textView_reader_catelog) {
            Intent intent = new Intent(this, ReaderCatelogActivity.class);
            intent.putExtra(ReaderCatelogActivity.EXTRA_BOOK_ID, book.bookid);
            // Catalogue mode is 0 for bookfrom 2 and 1 otherwise, and 1 is the mode that allows
            // downloads of bought chapters.
            intent.putExtra(ReaderCatelogActivity.EXTRA_MODE, book.bookfrom == 2 ? 0 : 1);
            startActivity(intent);
        } else if (id == R.id.textView_reader_mark) {
            addBookMark();
        } else if (id == R.id.textView_reader_download) {
            downloadPresenter.onResult(book.bookid, chapter.catelogid);
        }
    }

    private void addBookMark() {
        // The page text comes from the PageManager singleton, not from readerView, and a null page
        // gives an empty snippet.
        com.tormedex.r.b.Page page = com.tormedex.r.b.PageManager.getInstance().getCurrentPage();
        String text = page == null ? "" : page.getText().trim();
        BookMark mark = new BookMark();
        mark.type = 2;
        mark.bookId = book.bookid;
        mark.bookName = book.bookname;
        mark.chapterId = chapter.catelogid;
        mark.chapterName = chapter.catelogname;
        mark.path = chapter.path;
        // The snippet keeps at most 30 characters: a 45-character page text keeps its first 30.
        mark.showText = text.length() > 30 ? text.substring(0, 30) : text;
        mark.startPos = readerView.getPluginFormat().getCurrentPos();
        // The percentage is stored as text with a sign, so 42 becomes "42%".
        mark.percent = readerView.getPluginFormat().getPercent() + "%";
        // Formatted to the minute with a fixed locale, so the text does not depend on the device
        // language.
        mark.markTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        BookDataHelper.addBookMark(this, mark);
        CommonUtil.showToast(R.string.reader_mark_added);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        CommonUtil.showToast(msg);
    }

    @Override
    public void showMessage(int msgId) {
        CommonUtil.showToast(msgId);
    }

    @Override
    public void showDialogByType(int dialogId) {
        // One dialog is made and reused. dialogId is ignored, so every type shows the same loading
        // message.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.setMessage(getString(R.string.dialog_isLoading));
        dialog.show();
    }

    @Override
    public void dissMissDialog() {
        // Does nothing when no dialog exists or none is showing, as when onDestroy runs without a
        // load in progress.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
