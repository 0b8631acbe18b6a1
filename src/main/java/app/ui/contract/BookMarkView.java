/*
 * Bookmark and catalog screen contract built on CatalogView. It takes BookMark lists to show,
 * append or set, the current chapter id, progress and download updates, tips and an empty state.
 */
package app.ui.contract;

import android.app.Activity;

import com.tormedex.activity.reader.BookMark;

import java.util.List;

public interface BookMarkView extends CatalogView {
    void loadBookMarks();

    void setPageRange(int off, int page);

    void setProgress(final int progress, final int current, final int total);

    void showBookMarks(List<BookMark> listBook, boolean isBookMark);

    void showTip(String tips);

    void appendBookMarks(List<BookMark> listBook, boolean isBookMark);

    void showEmptyView();

    Activity getHostActivity();

    /**
     * Overloads the three-int setProgress above, and the call binds by argument count. Changing
     * either signature can silently switch which one a caller reaches.
     */
    void setProgress(int progress, int max);

    void hideProgress();

    /** The download state of the bought chapters that follow (1-5), with the count left of the batch. */
    void refreshState(int state, int left, int total);

    void setCatalogList(List<BookMark> list, boolean clear);

    void setCurrentChapter(String chapterId);

    void setBookMarkList(List<BookMark> list, boolean clear);

    void onChapterDownloaded();
}
