/*
 * Hosts a ReaderCatalogView and a BookMarkView stacked in one FrameLayout, and two tab buttons
 * pick which one is visible. onCreate loads the book, builds a CatalogPresenter on an AkDocInfo
 * for the current chapter's path, and asks it for the catalogue, the bookmarks and a book update.
 * The presenter calls back through the BookMarkView methods to fill both lists, move the catalogue
 * selection, show progress and show a loading dialog. The activity registers with EventBus in
 * onCreate and unregisters in onDestroy, and reloads the catalogue when a book event for the same
 * book arrives.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ishugui.R;
import com.iss.view.common.CommonUtil;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBus;
import com.tormedex.r.c.AkDocInfo;

import java.util.List;

import app.reader.view.ReaderCatalogView;
import app.util.BookDataHelper;
import presenter.CatalogPresenter;
import widget.LoadingDialog;

/**
 * The reader's catalogue and bookmarks of the book open in the reader (extra bookId), one tab each.
 */
public class ReaderCatelogActivity extends Activity implements app.ui.contract.BookMarkView, View.OnClickListener {
    public static final String EXTRA_BOOK_ID = "bookId";
    /** 1: a book from the store, whose bought chapters can be downloaded. */
    public static final String EXTRA_MODE = "mode";

    private CatalogPresenter presenter;
    private ReaderCatalogView catalogView;
    private app.reader.view.BookMarkView bookMarkView;
    private ProgressBar progressBar;
    private LoadingDialog dialog;
    private String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_reader_catelog);
        bookId = getIntent().getStringExtra(EXTRA_BOOK_ID);
        // Defaults to 1 when the extra is missing.
        int mode = getIntent().getIntExtra(EXTRA_MODE, 1);
        BookInfo book = BookDataHelper.getBookInfo(this, bookId);
        // Finishing here, before views or presenter exist, leaves presenter null, and onDestroy
        // checks for that.
        if (book == null) {
            finish();
            return;
        }
        // current may be null, and AkDocInfo then gets a null path.
        CatelogInfo current = BookDataHelper.getCatelogInfo(this, bookId, book.currentCatelogId);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_catelog);
        catalogView = new ReaderCatalogView(this, mode);
        bookMarkView = new app.reader.view.BookMarkView(this);
        FrameLayout content = (FrameLayout) findViewById(R.id.layout_catelog_content);
        // Both views go into the same frame, and showTab hides one of them, so only one is on
        // screen.
        content.addView(catalogView);
        content.addView(bookMarkView);
        findViewById(R.id.textView_tab_catelog).setOnClickListener(this);
        findViewById(R.id.textView_tab_mark).setOnClickListener(this);
        showTab(true);

        // Registered before the presenter starts any of its loads.
        EventBus.getDefault().register(this);
        presenter = new CatalogPresenter(this, new AkDocInfo(bookId, current == null ? null : current.path), book, mode);
        presenter.loadCatalog(false);
        // The three requests run in this order: catalogue, bookmarks, then book update.
        presenter.loadBookmarks();
        presenter.updateBook();
    }

    @Override
    protected void onDestroy() {
        // presenter is null only when onCreate ended early, and in that case the EventBus
        // registration never happened either.
        if (presenter != null) {
            presenter.unregisterEvents();
            EventBus.getDefault().unregister(this);
        }
        dissMissDialog();
        super.onDestroy();
    }

    /** The book got new chapters from the server: the catalogue is shown again. */
    public void onEventMainThread(BookInfo updated) {
        // Events for other books are ignored. The reload passes false, like the first load.
        if (TextUtils.equals(updated.bookid, bookId)) {
            presenter.loadCatalog(false);
        }
    }

    public CatalogPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the catalogue tab selects the bookmarks.
        showTab(v.getId() == R.id.textView_tab_catelog);
    }

    /**
     * Keeps views and tabs in opposite states: exactly one view is visible and exactly one tab is
     * selected.
     */
    private void showTab(boolean catalog) {
        catalogView.setVisibility(catalog ? View.VISIBLE : View.GONE);
        bookMarkView.setVisibility(catalog ? View.GONE : View.VISIBLE);
        findViewById(R.id.textView_tab_catelog).setSelected(catalog);
        findViewById(R.id.textView_tab_mark).setSelected(!catalog);
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Activity getHostActivity() {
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
    public void showTip(String tips) {
        showMessage(tips);
    }

    @Override
    public void showDialogByType(int dialogId) {
        // One dialog is made and reused, and dialogId is ignored.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        dialog.setMessage(getString(R.string.dialog_isLoading));
        dialog.show();
    }

    @Override
    public void dissMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showCatalog(CatelogInfo catelogInfo) {
        // Showing a chapter here only moves the catalogue selection to it; nothing opens.
        setCurrentChapter(catelogInfo.catelogid);
    }

    @Override
    public void loadBookMarks() {
        presenter.loadBookmarks();
    }

    /**
     * This screen does not use the page range.
     */
    @Override
    public void setPageRange(int off, int page) {
    }

    @Override
    public void setProgress(int progress, int current, int total) {
        // progress is dropped. The bar's max is total and its value is current, so 3 of 10 fills
        // it three tenths.
        setProgress(current, total);
    }

    @Override
    public void setProgress(int progress, int max) {
        // Any progress update makes the bar visible, and it stays visible until hideProgress.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showBookMarks(List<BookMark> listBook, boolean isBookMark) {
        // The isBookMark flag is ignored: showing replaces the bookmark list, while appending adds
        // to it.
        setBookMarkList(listBook, true);
    }

    @Override
    public void appendBookMarks(List<BookMark> listBook, boolean isBookMark) {
        setBookMarkList(listBook, false);
    }

    @Override
    public void showEmptyView() {
        // An empty catalogue is shown by replacing the catalogue list with an empty list.
        setCatalogList(java.util.Collections.<BookMark>emptyList(), true);
    }

    @Override
    public void refreshState(int state, int left, int total) {
        catalogView.updateDownloadState(state, left, total);
    }

    @Override
    public void setCatalogList(List<BookMark> list, boolean clear) {
        catalogView.setCatalog(list, clear);
    }

    @Override
    public void setCurrentChapter(String chapterId) {
        catalogView.setSelectionFromTop(chapterId);
    }

    @Override
    public void setBookMarkList(List<BookMark> list, boolean clear) {
        bookMarkView.setBookMarks(list, clear);
    }

    @Override
    public void onChapterDownloaded() {
        // Only the catalogue view is refreshed; the bookmarks are untouched.
        catalogView.refresh();
    }
}
