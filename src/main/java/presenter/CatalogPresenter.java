/*
 * Drives a book's catalog and bookmark screen. It builds the chapter list either by parsing a
 * local file (bookfrom 2) or from stored catalog data, reports screen states to a BookMarkView
 * through refreshState codes, and opens a chapter in the reader or requests it when it is not
 * readable. Downloading shares state: downloadFollowingChapters fills selectedChapters and
 * totalChapters, and each matching DownloadEvent then removes one id and updates the counts. The
 * constructor registers with the event bus, and unregisterEvents must be called to undo that and
 * to dispose the tasks added to disposableManager.
 */
package presenter;

import android.text.TextUtils;

import com.tormedex.activity.reader.BookMark;
import com.tormedex.activity.reader.ReaderNavigator;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBus;
import com.tormedex.event.engine.DBEngine;
import com.tormedex.r.c.AkDocInfo;
import com.tormedex.utils.AppLogger;
import com.ishugui.R;
import event.DownloadEvent;
import app.ui.contract.BookMarkView;
import app.util.BookDataHelper;
import app.util.ReportUtil;
import app.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CatalogPresenter extends BasePresenter {

    /**
     * Chapter ids still waiting to download. downloadFollowingChapters fills it, and each matching
     * DownloadEvent removes one id.
     */
    private ArrayList<String> selectedChapters = new ArrayList<>();

    private BookInfo book;
    private AkDocInfo doc;
    /**
     * Screen mode; in mode 1 several paths report state 4 where other modes report state 3.
     */
    private int mode;
    private BookMarkView view;
    /**
     * Size of the last non-empty download batch. It stays fixed while selectedChapters counts
     * down, giving progress such as 7 of 10.
     */
    private int totalChapters;

    public CatalogPresenter(BookMarkView view, AkDocInfo doc, BookInfo book, int mode) {
        super(view);
        this.view = view;
        this.doc = doc;
        this.book = book;
        this.mode = mode;
        // Registration happens at construction, so every instance receives DownloadEvents until
        // unregisterEvents is called.
        registerEvents();
    }

    public void registerEvents() {
        EventBus.getDefault().register(this);
    }

    /**
     * Must be called when the screen is done: it undoes the registration made by the constructor
     * and calls disposeAll on the manager holding this class's async tasks.
     */
    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
        disposableManager.disposeAll();
    }

    /**
     * Events for other books are ignored by the bookid comparison. For this book, each event
     * notifies the view and removes that chapter id from the pending list.
     */
    public void onEventMainThread(DownloadEvent event) {
        if (event == null) {
            return;
        }
        CatelogInfo catalog = event.catelogInfo;
        if (catalog == null || book == null) {
            return;
        }

        if (TextUtils.equals(catalog.bookid, book.bookid)) {
            view.onChapterDownloaded();
            // ArrayList.remove drops only the first matching id, and it leaves the list unchanged
            // when the id is absent, for example for a chapter downloaded outside this batch.
            selectedChapters.remove(event.catelogInfo.catelogid);
            // An empty list means the batch has finished: state 4 in mode 1, otherwise state 3. If
            // ids remain, state 5 reports the remainder; for example, 10 selected ids and 3 events
            // give refreshState(5, 7, 10).
            if (selectedChapters.size() == 0) {
                if (mode == 1) {
                    view.refreshState(4, selectedChapters.size(), totalChapters);
                } else {
                    view.refreshState(3, selectedChapters.size(), totalChapters);
                }
            } else {
                view.refreshState(5, selectedChapters.size(), totalChapters);
            }
        }
    }

    public void loadCatalog(boolean isOnline) {
        // bookfrom 2 takes the local-file path through doc.path. book is read here without a null
        // check, so it must be non-null.
        if (2 == book.bookfrom) {
            final String path = doc.path;
            final File file = new File(doc.path);
            // The cached value is compared with file.lastModified(), the file's modification time
            // in milliseconds.
            long cachePostion = UserPrefs.getInstance(view.getHostActivity()).getCachedCatalogPosition(path);
            // 参数为true、未缓存或缓存早于文件最后修改时间时重新解析目录
            if (isOnline || cachePostion == 0 || cachePostion < file.lastModified()) {
                // Parsing runs on an io thread, and each emitted CatelogInfo updates the progress
                // on the main thread.
                Disposable disposable = parseLocalCatalog(doc.path)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver() {
                            @Override
                            public void onNext(Object object) {
                                applyProgress((CatelogInfo) object);
                            }

                            public void applyProgress(CatelogInfo catelogInfo) {
                                // currentPos is a position in the file and the maximum is the file
                                // length. For example, currentPos 5000 in a 20000-byte file shows
                                // 5000 of 20000.
                                int state = (int) catelogInfo.currentPos;
                                int max = (int) file.length();
                                view.setProgress(state, max);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error also ends in state 2, like success, but skips
                                // refreshBookmarks, so the list is not rebuilt.
                                view.hideProgress();
                                view.refreshState(2, selectedChapters.size(), totalChapters);
                            }

                            @Override
                            public void onComplete() {
                                view.hideProgress();
                                view.refreshState(2, selectedChapters.size(), totalChapters);
                                // The bookmarks refresh only after parsing completes, so the list
                                // is built once the parse has finished.
                                refreshBookmarks();
                            }

                            @Override
                            protected void onStart() {
                                // onStart runs at subscription, before any parse output: the
                                // progress resets to 0 and state 1 is shown.
                                super.onStart();
                                view.setProgress(0, (int) file.length());// 进度最大值为文件长度
                                view.refreshState(1, selectedChapters.size(), totalChapters);
                            }

                        });
                // The parse is stored under its own key so that unregisterEvents can dispose it if
                // the screen closes first.
                disposableManager.add("getCatelogTask", disposable);
            } else {
                // The cache is newer than the file, so the stored catalog is shown without
                // parsing.
                view.refreshState(2, selectedChapters.size(), totalChapters);
                refreshBookmarks();
            }

        } else {
            // Set when the relevant pay count is zero or less, which in mode 1 leads to state 4.
            boolean catelogNotDownloaded = false;

            if (mode == 1) {
                // With bookstatus 1, the limit or the regular pay count is used, depending on
                // getLimitConfirmStatus. Other statuses check only the current chapter, and a
                // missing chapter leaves the flag false.
                if (book.bookstatus == 1) {
                    int payCount = 0;
                    if (book.getLimitConfirmStatus() == 1) {
                        payCount = BookDataHelper.getLimitPayCount(view.getHostActivity(), book.bookid);
                    } else {
                        payCount = BookDataHelper.getPayCount(view.getHostActivity(), book.bookid);
                    }
                    if (payCount <= 0) {
                        catelogNotDownloaded = true;
                    }
                } else {
                    CatelogInfo catelog = BookDataHelper.getCatelogInfo(view.getHostActivity(), book.bookid, book.currentCatelogId);
                    if (null != catelog) {
                        int payCount = BookDataHelper.getPayCountFrom(view.getHostActivity(), catelog);
                        if (payCount <= 0) {
                            catelogNotDownloaded = true;
                        }
                    }
                }
                // Off-shelf is checked first, but it and a missing pay count both give state 4, so
                // their order does not change the result.
                if (book != null && book.isShowOffShelf(view.getHostActivity(), true)) {
                    view.refreshState(4, selectedChapters.size(), totalChapters);
                } else if (catelogNotDownloaded) {
                    view.refreshState(4, selectedChapters.size(), totalChapters);
                } else {
                    view.refreshState(3, selectedChapters.size(), totalChapters);
                }
            } else {
                // Outside mode 1 no pay count is read, and state 3 is shown.
                view.refreshState(3, selectedChapters.size(), totalChapters);
            }

            refreshBookmarks();
        }
    }

    /**
     * 刷新当前持有的书签
     */
    private void refreshBookmarks() {
        ArrayList<BookMark> bookmarks = null;
        if (book != null) {
            // Prefers the current chapter and falls back to the book's first catalog entry. When
            // neither exists, the bookmarks come from doc.path instead.
            CatelogInfo tempCateInfo = BookDataHelper.getCatelogInfo(view.getHostActivity(), book.bookid, book.currentCatelogId);
            //书架中无此目录
            if (tempCateInfo == null) {
                tempCateInfo = BookDataHelper.getFirstCatalog(view.getHostActivity(), book.bookid);
            }

            if (tempCateInfo != null) {
                // getCatalogList is given the chosen chapter as well as the book id.
                // loadAllCatalog later replaces this first list with the full catalog.
                ArrayList<CatelogInfo> list = BookDataHelper.getCatalogList(view.getHostActivity(), book.bookid, tempCateInfo);
                bookmarks = toBookMarks(list);
            } else {
                bookmarks = BookDataHelper.getBookMarks(view.getHostActivity(), doc.path, 1);
            }
        } else {
            bookmarks = BookDataHelper.getBookMarks(view.getHostActivity(), doc.path, 1);
        }
        // The view gets this list at once; the full list follows asynchronously.
        view.setCatalogList(bookmarks, true);

        if (book != null) {
            view.setCurrentChapter(book.currentCatelogId);
            // The full catalog is loaded only when a BookInfo exists, since loadAllCatalog and
            // toBookMarks read book fields.
            loadAllCatalog();
        }
    }

    public void downloadFollowingChapters() {
        // A missing book and a local-file book (bookfrom 2) return without fetching purchased
        // chapters.
        if (book == null || book.bookfrom == 2) {
            return;
        }
        ReportUtil.reportEvent(view.getHostActivity(), "reader_page", "download_following_chapters_value", 1L);
        // The request runs on an io thread. onStart shows dialog type 2, and both the result and
        // an error dismiss it.
        Disposable disposable = requestPurchasedChapters(view.getHostActivity(), book)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object object) {
                        onDownloadResult((DownloadEvent) object);
                    }

                    public void onDownloadResult(DownloadEvent result) {
                        view.dissMissDialog();
                        // A null result is treated as a network failure.
                        if (result == null) {
                            view.showMessage(R.string.net_work_notcool);
                            return;
                        }
                        if (result.isSuccess()) {
                            List<String> chapterIdList = result.chapterIds;
                            // When there are no chapter ids, mode 1 shows state 4 and other modes
                            // show a message.
                            if (null == chapterIdList || chapterIdList.size() == 0) {
                                if (mode == 1) {
                                    view.refreshState(4, selectedChapters.size(), totalChapters);
                                } else {
                                    view.showMessage(R.string.no_download_already_order_chapter);
                                }
                            } else {
                                // The new batch replaces any earlier one, and totalChapters is
                                // fixed at its size for the countdown in onEventMainThread. For
                                // example, 10 ids give refreshState(5, 10, 10).
                                selectedChapters.clear();
                                selectedChapters.addAll(chapterIdList);
                                totalChapters = chapterIdList.size();
                                view.refreshState(5, selectedChapters.size(), totalChapters);
                            }
                        } else {
                            view.showMessage(result.getMessage(view.getContext()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only closes the dialog; no message or state change follows.
                        view.dissMissDialog();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        view.showDialogByType(2);
                    }
                });
        // Kept under its own key so that unregisterEvents disposes it.
        disposableManager.add("handlePurchasedClick", disposable);
    }

    public void openBookmark(BookMark bookMark) {
        if (book == null || bookMark == null) {
            return;
        }

        // A bookmark whose chapter is not in the stored data does nothing.
        CatelogInfo catelogInfo = BookDataHelper.getCatelogInfo(view.getHostActivity(), bookMark.bookId, bookMark.chapterId);
        if (catelogInfo == null) {
            return;
        }

        // A readable chapter opens directly in the reader and this screen closes. Any other
        // chapter is first requested with "5" and observed through createLoadObserver(2).
        boolean isOpenCatelog = ReaderNavigator.isCatalogReadable(book, mode, catelogInfo);
        if (isOpenCatelog) {
            long pos = 0;
            // bookfrom为2且书签带有位置时从该位置打开
            if (book != null && 2 == book.bookfrom) {
                // A startPos of 0 and a non-local book both open at position 0, so only a non-zero
                // stored position for bookfrom 2 changes where reading starts.
                if (bookMark.startPos != 0) {
                    pos = bookMark.startPos;
                    ReaderNavigator.openAt(view.getHostActivity(), catelogInfo, pos);
                } else {
                    ReaderNavigator.openAt(view.getHostActivity(), catelogInfo, 0);
                }
            } else {
                ReaderNavigator.openAt(view.getHostActivity(), catelogInfo, 0);
            }
            // overridePendingTransition right after finish replaces the default exit animation
            // with the push-up pair.
            view.getHostActivity().finish();
            view.getHostActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            Disposable disposable = requestChapter(view.getHostActivity(), book, catelogInfo, "5")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(createLoadObserver(2));
            disposableManager.add("handlerCatelogClick", disposable);
        }
    }

    public void loadBookmarks() {
        // Bookmarks here are read by doc.bookId with type 2, while the catalog fallback reads by
        // doc.path with type 1.
        ArrayList<BookMark> bookmarks = BookDataHelper.getBookMarks(view.getHostActivity(), doc.bookId, 2);
        view.setBookMarkList(bookmarks, true);
    }

    /**
     * Loads every catalog entry for the book on an io thread, then replaces the view's list and
     * keeps the current chapter marked. Errors are ignored, so the earlier list stays.
     */
    private void loadAllCatalog() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<BookMark>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BookMark>> emitter) throws Exception {
                ArrayList<CatelogInfo> list = BookDataHelper.getAllCatalogs(view.getHostActivity(), book.bookid);
                emitter.onNext(toBookMarks(list));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object object) {
                        applyBookMarks((List<BookMark>) object);
                    }

                    public void applyBookMarks(List<BookMark> bookmarks) {
                        view.setCatalogList(bookmarks, true);
                        view.setCurrentChapter(book.currentCatelogId);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        disposableManager.add("getAllCatelog", disposable);
    }

    /**
     * Only a book with bookfrom 1 is updated through DBEngine, keyed by doc.bookId. Other sources
     * and a null book do nothing.
     */
    public void updateBook() {
        if (book == null) {
            return;
        }
        if (book.bookfrom == 1) {
            DBEngine.getInstance().updataBook(view.getHostActivity(), doc.bookId);
        }
    }

    //将CatelogInfo转化成BookMark
    private ArrayList<BookMark> toBookMarks(ArrayList<CatelogInfo> list) {
        // Always returns a list, empty for null or empty input. book must be non-null, because
        // every entry copies its id and name.
        ArrayList<BookMark> bookmarks = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CatelogInfo temp : list) {
                BookMark bookmark = new BookMark();
                bookmark.type = 1;
                bookmark.bookId = book.bookid;
                bookmark.bookName = book.bookname;
                bookmark.chapterId = temp.catelogid;
                bookmark.chapterName = temp.catelogname;
                bookmark.path = temp.path;
                bookmark.showText = temp.catelogname;
                bookmark.ispay = temp.ispay;

                // Start positions are copied only for bookfrom 2 with format 2; all other entries
                // keep the BookMark default.
                if (book.bookfrom == 2 && book.format == 2) {
                    try {
                        bookmark.startPos = temp.currentPos;
                    } catch (Exception e) {
                        AppLogger.logException(e);
                    }
                }
                bookmarks.add(bookmark);
            }
        }
        return bookmarks;
    }

}
