/*
 * Holds the view a presenter serves and builds Observables with Observable.create for reader work.
 * Nothing runs until a subscriber subscribes, and the work runs on whatever scheduler the caller
 * subscribes on, including file and network I/O. The Activity used throughout is the view's
 * context cast to Activity. parseLocalCatalog rebuilds a text file's type-1 bookmarks, one per
 * chapter line. requestPurchasedChapters fetches and caches the chapters after the current one.
 * requestChapter loads one chapter, whose result createLoadObserver turns into opening the reader
 * or reporting the failure.
 */
package presenter;

import android.app.Activity;

import com.tormedex.activity.reader.BookMark;
import com.tormedex.activity.reader.ReaderNavigator;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBus;
import com.tormedex.lib.rx.DisposableManager;
import com.tormedex.net2.ApiManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import app.pay.ConfigManager;
import app.pay.LoadResult;
import app.pay2.PackBookHelper;
import app.pay2.PayOrderRecord;
import app.ui.base.BaseView;
import app.util.BookDataHelper;
import app.util.UserPrefs;
import event.DownloadEvent;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

/**
 * The reader presenters' shared work: chapter loads, the download of bought chapters, and the
 * catalogue of a local file.
 */
public abstract class BasePresenter {
    /**
     * Matches optional leading spaces, then 第, digits or Chinese numerals, then one of 章节回卷, then
     * anything. The trailing \s* absorbs the terminator that readLine keeps. For example, "  第十二章
     * 开端\n" matches, but "序章\n" does not, because matches() needs the whole line.
     */
    private static final Pattern CHAPTER_TITLE = Pattern.compile("^\\s*第[0-9零一二三四五六七八九十百千万]+[章节回卷].*\\s*");

    protected DisposableManager disposableManager = new DisposableManager();
    private final BaseView baseView;

    protected BasePresenter(BaseView view) {
        this.baseView = view;
    }

    /**
     * Throws ClassCastException if the view's context is not an Activity.
     */
    private Activity host() {
        return (Activity) baseView.getContext();
    }

    /**
     * Reads a local text file's chapter titles ("第…章" lines) into its catalogue (catalogue entries
     * of type 1 under the file's path, each with its char offset), emitting the progress (the
     * offset read, as currentPos).
     */
    protected Observable<CatelogInfo> parseLocalCatalog(final String path) {
        return Observable.create(new ObservableOnSubscribe<CatelogInfo>() {
            @Override
            public void subscribe(ObservableEmitter<CatelogInfo> e) throws Exception {
                Activity activity = host();
                // Old type-1 marks for this path are deleted first so a re-parse does not
                // duplicate them. They stay deleted even if the read below fails.
                for (BookMark old : BookDataHelper.getBookMarks(activity, path, 1)) {
                    BookDataHelper.deleteBookMark(activity, old);
                }
                // Read as UTF-8. A missing file throws here, and Observable.create routes that to
                // the subscriber's onError.
                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
                try {
                    // Counts chars, including terminators, not bytes. For example, after "第一章\n"
                    // (4 chars) and "text\r\n" (6), the next line starts at offset 10.
                    long offset = 0;
                    String line;
                    // The same instance is mutated and emitted for every line, so a subscriber
                    // that keeps it sees later values.
                    CatelogInfo progress = new CatelogInfo(path, null);
                    // Disposal is checked once per line, which ends the read between lines.
                    while ((line = readLine(in)) != null && !e.isDisposed()) {
                        if (CHAPTER_TITLE.matcher(line).matches()) {
                            BookMark mark = new BookMark();
                            mark.type = 1;
                            mark.bookId = path;
                            mark.path = path;
                            // The line's start offset doubles as the chapter id, so ids are unique
                            // within a file.
                            mark.chapterId = String.valueOf(offset);
                            mark.showText = line.trim();
                            mark.startPos = offset;
                            BookDataHelper.addBookMark(activity, mark);
                        }
                        // Adding the full length, terminator included, moves offset to the next
                        // line's start.
                        offset += line.length();
                        progress.currentPos = offset;
                        e.onNext(progress);
                    }
                } finally {
                    in.close();
                }
                // A disposed parse neither records the file nor completes.
                if (e.isDisposed()) {
                    return;
                }
                // Recorded only after a full parse, as the file's modification time plus one under
                // a key per path.
                UserPrefs.getInstance(activity).putLong("catalog.parsed." + path, new File(path).lastModified() + 1);
                e.onComplete();
            }
        });
    }

    /** The file's next line with its terminator ("\n", "\r\n" or "\r"), or null at its end. */
    private static String readLine(BufferedReader in) throws IOException {
        // c starts at 0 so the loop's first check passes. Each char read, a terminator included,
        // is appended before the loop re-tests c.
        StringBuilder line = new StringBuilder();
        int c = 0;
        while (c != '\n' && c != '\r' && (c = in.read()) != -1) {
            line.append((char) c);
        }
        // Marks one char ahead so a lone "\r" can give back the char after it. For example,
        // "ab\r\ncd" yields "ab\r\n", but "ab\rcd" yields "ab\r" and leaves "c" unread.
        in.mark(1);
        // Short-circuit: no peek happens after "\n" or at end of input, and reset then returns to
        // the mark with nothing consumed.
        if (c != '\r' || in.read() != '\n') {
            in.reset();
        } else {
            line.append('\n');
        }
        // Only a call that reads nothing, at end of input, returns null; a blank line still has
        // its terminator.
        return line.length() == 0 ? null : line.toString();
    }

    /**
     * Asks the server for the chapters after the book's current one: the answer names those that
     * came with their text (free or bought, not yet on the device); each is then kept and posted
     * as a DownloadEvent on the reader's EventBus.
     */
    protected Observable<DownloadEvent> requestPurchasedChapters(final Activity activity, final BookInfo book) {
        return Observable.create(new ObservableOnSubscribe<DownloadEvent>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadEvent> e) throws Exception {
                // Both lookups start from the book's current chapter; a missing current or next
                // chapter ends the work below.
                CatelogInfo current = BookDataHelper.getCatelogInfo(activity, book.bookid, book.currentCatelogId);
                CatelogInfo next = current == null ? null : BookDataHelper.getNextCatelog(activity, current);
                DownloadEvent answer = new DownloadEvent(true, "");
                answer.chapterIds = new ArrayList<>();
                // With nothing after the current chapter, one successful answer with no ids is
                // emitted and nothing is fetched.
                if (next == null) {
                    e.onNext(answer);
                    e.onComplete();
                    return;
                }
                // The last chapter's id bounds the request, along with the next chapter's id.
                CatelogInfo last = BookDataHelper.getLastCatelog(activity, book.bookid);
                BookInfoResBeanInfo.ChapterInfoResBeanInfo info = ApiManager.getInstance(activity)
                        .getChapterContent(book, book.marketId, next.catelogid, "", last.catelogid, "");
                // A null response fails with an empty message; an unsuccessful one carries the
                // server's message.
                if (info == null || !info.isSuccess()) {
                    e.onNext(new DownloadEvent(false, info == null ? "" : info.getPublicBean().getMsg()));
                    e.onComplete();
                    return;
                }
                List<BookInfoResBeanInfo.ChapterInfo> loads = new ArrayList<>();
                if (info.getChapterInfoList() != null) {
                    for (BookInfoResBeanInfo.ChapterInfo chapter : info.getChapterInfoList()) {
                        CatelogInfo have = BookDataHelper.getCatelogInfo(activity, book.bookid, chapter.chapterId);
                        // Only chapters that came with text and are absent or unavailable on the
                        // device are kept.
                        if (chapter.content != null && (have == null || !have.isAvailable())) {
                            loads.add(chapter);
                            answer.chapterIds.add(chapter.chapterId);
                        }
                    }
                }
                // The list of ids is emitted before any caching so the subscriber knows which
                // chapters to expect. Each stored chapter is then posted on the EventBus, not on
                // this emitter.
                e.onNext(answer);
                for (BookInfoResBeanInfo.ChapterInfo chapter : loads) {
                    // Disposal stops the loop between chapters; chapters already cached stay
                    // cached.
                    if (e.isDisposed()) {
                        break;
                    }
                    // Caching one chapter per call lets each be posted as soon as it is stored.
                    PackBookHelper.cacheChapters(activity, Collections.singletonList(chapter), book.bookid, null);
                    DownloadEvent done = new DownloadEvent(true, "");
                    // Re-read after caching so the event carries the stored record.
                    done.catelogInfo = BookDataHelper.getCatelogInfo(activity, book.bookid, chapter.chapterId);
                    EventBus.getDefault().post(done);
                }
                e.onComplete();
            }
        });
    }

    /** Loads one chapter (pay check and order included) for the order code given. */
    protected Observable<LoadResult> requestChapter(final Activity activity, final BookInfo book,
                                                    final CatelogInfo catelog, final String code) {
        return Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> e) throws Exception {
                PayOrderRecord record = new PayOrderRecord(code, book);
                // The record's chapterName holds the calling screen's class name, not a chapter's
                // name.
                record.chapterName = activity.getClass().getSimpleName();
                record.orderTag = code;
                LoadResult result = ConfigManager.getInstance().loadChapter(activity, book, catelog, record);
                // The requested chapter is attached to the result so the observer has its bookid
                // and catelogid.
                result.catelogInfo = catelog;
                e.onNext(result);
                e.onComplete();
            }
        });
    }

    /**
     * Shows the dialog of the type given while a chapter loads; a loaded chapter opens in the
     * reader and closes this screen, any other outcome tells its reason.
     */
    protected DisposableObserver<LoadResult> createLoadObserver(final int dialogType) {
        return new DisposableObserver<LoadResult>() {
            @Override
            protected void onStart() {
                // Runs when the observer subscribes, before any result arrives.
                baseView.showDialogByType(dialogType);
            }

            @Override
            public void onNext(LoadResult result) {
                // The dialog closes before either outcome is handled.
                baseView.dissMissDialog();
                Activity activity = host();
                CatelogInfo catelog = result.catelogInfo;
                if (result.status == LoadResult.LOADED) {
                    // Re-read from storage so the reader opens the stored record, at position 0.
                    CatelogInfo loaded = BookDataHelper.getCatelogInfo(activity, catelog.bookid, catelog.catelogid);
                    ReaderNavigator.openAt(activity, loaded, 0);
                    // This screen is closed only after a successful load.
                    activity.finish();
                } else {
                    // A failure is reported with the book and chapter ids before result.text is
                    // passed to ReaderNavigator.open.
                    ConfigManager.getInstance().report(activity, "916", "reader,loadChapter:" + result.text,
                            catelog.bookid, catelog.catelogid);
                    ReaderNavigator.open(activity, result.text);
                }
            }

            @Override
            public void onError(Throwable e) {
                baseView.dissMissDialog();
                // Falls back to toString when the error has no message.
                ReaderNavigator.open(host(), e.getMessage() == null ? e.toString() : e.getMessage());
            }

            // Left empty because onNext handles the single result that requestChapter emits.
            @Override
            public void onComplete() {
            }
        };
    }
}
