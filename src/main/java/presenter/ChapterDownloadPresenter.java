/*
 * Starts an offline load for a book and chapter on an IO thread, then on the main thread either
 * opens the reader with the result or shows a network message. onResult checks connectivity,
 * subscribes to the observable that loadChapters builds, and shows a dialog of type 2 while the
 * work runs; each outcome dismisses it. Subscriptions are kept in a DisposableManager under the
 * key "downloadBook", and onRefresh disposes all of them so that a pending load no longer reaches
 * the view. loadChapters uses the book's pay way to decide which chapter is loaded.
 */
package presenter;

import android.app.Activity;

import app.ui.contract.HostActivityView;
import app.pay.ConfigManager;
import app.pay.LoadResult;
import app.pay2.PayOrderRecord;
import app.util.BookDataHelper;
import com.calravo.core.utils.net.NetworkUtils;
import com.tormedex.lib.rx.DisposableManager;
import com.tormedex.utils.AppLogger;
import com.tormedex.activity.reader.ReaderNavigator;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.iss.view.common.CommonUtil;
import com.ishugui.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChapterDownloadPresenter implements ActionListener {
    private HostActivityView view;
    /**
     * Collects load subscriptions by name so that onRefresh can dispose of all of them at once.
     */
    private DisposableManager cancelAll = new DisposableManager();

    public ChapterDownloadPresenter(HostActivityView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        // A disposed observer gets no further callbacks, so a load still in flight neither
        // dismisses the dialog nor opens the reader.
        cancelAll.disposeAll();
    }

    @Override
    public void onResult(final String bookId, final String chapterId) {
        // Without a network nothing is subscribed, so onStart never runs and no dialog appears;
        // only the toast is shown.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            CommonUtil.showToast(R.string.net_work_notcool);
            return;
        }
        // subscribeOn(io) keeps the database lookups and the chapter load off the main thread, and
        // observeOn(mainThread) delivers every callback that touches the view back on it.
        io.reactivex.disposables.Disposable disposable =
                loadChapters(view.getHostActivity(), bookId, chapterId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    // Records whether onNext ran, so that onComplete can tell an empty stream from
                    // one that already delivered a result.
                    private boolean received;

                    @Override
                    public void onNext(Object loadResult) {
                        received = true;
                        handleResult((LoadResult) loadResult);
                    }

                    public void handleResult(LoadResult result) {
                        // The dialog from onStart is dismissed first on every path, including the
                        // null case.
                        view.dissMissDialog();
                        // null comes from onComplete when loadChapters emitted no result (the
                        // chapter load gave none). It is reported as a network problem.
                        if (result == null) {
                            AppLogger.logWarn("LoadResult null");
                            view.showMessage(R.string.net_work_notcool);
                            return;
                        }
                        // The same result info is reported with both ids and then passed to the
                        // reader.
                        ConfigManager.getInstance().report(view.getContext(), "916",
                                "reader,loadChaptersNew:" + result.getResultInfo(view.getContext()), bookId, chapterId);
                        ReaderNavigator.openBook(view.getHostActivity(), result.getResultInfo(view.getContext()), true, bookId);
                        AppLogger.info("LoadResult:" + result.text);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown inside loadChapters' subscribe reaches this method
                        // through the emitter and gets the same message as an empty result.
                        view.dissMissDialog();
                        view.showMessage(R.string.net_work_notcool);
                        AppLogger.info("load ex:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.info("load onComplete");
                        // loadChapters skips onNext when the load returns null, so a bare
                        // completion is turned into handleResult(null) and the user still sees a
                        // message.
                        if (!received) {
                            handleResult(null);
                        }
                    }

                    @Override
                    protected void onStart() {
                        // Runs when the subscription is made, so the dialog is already up before
                        // any result can arrive.
                        view.showDialogByType(2);
                    }
                });
        cancelAll.add("downloadBook", disposable);
    }

    /**
     * Emits one LoadResult (none when the chapter load gives none) and completes, or fails if a
     * lookup throws. Books with bookfrom 2, and chapters with no following chapter, get code 17
     * with a text instead of a load.
     */
    protected Observable<LoadResult> loadChapters(final Activity activity,
                                                  final String bookId,
                                                  final String chapterId) {
        return Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> e)
                    throws Exception {
                // bookInfo is used right away; anything this lookup throws ends the stream through
                // onError.
                BookInfo bookInfo = BookDataHelper.getBookInfo(activity, bookId);
                // This branch ends the stream before any catalog lookup, pay record or load.
                if (bookInfo.bookfrom == 2) {
                    e.onNext(new LoadResult(17, "亲,本地书籍不支持离线缓存功能"));
                    e.onComplete();
                    return;
                }
                CatelogInfo catelog = BookDataHelper.getCatelogInfo(activity, bookInfo.bookid, chapterId);
                // One pay record, with order tag "4", marked selected and carrying the activity's
                // simple class name, goes to whichever loadChapter call follows.
                PayOrderRecord payRecord = new PayOrderRecord("4", bookInfo);
                payRecord.chapterName = activity.getClass().getSimpleName();
                payRecord.orderTag = "4";
                payRecord.selected = true;
                LoadResult result;
                // Pay way 1 loads the requested chapter itself; any other pay way loads the entry
                // that getNextCatelog returns after it, and when there is none the stream ends
                // with code 17.
                if (bookInfo.payWay(activity) == 1) {
                    result =
                            ConfigManager.getInstance().loadChapter(activity, bookInfo, catelog, payRecord);
                } else {
                    CatelogInfo catelogInfo = BookDataHelper.getNextCatelog(activity, catelog);
                    if (catelogInfo == null) {
                        e.onNext(new LoadResult(17, "亲,后续已无可缓存章节"));
                        e.onComplete();
                        return;
                    }
                    result = ConfigManager
                            .getInstance()
                            .loadChapter(activity, bookInfo, catelogInfo, payRecord);
                }
                // A null result emits nothing, so the observer's onComplete finds received false
                // and reports it.
                if (result != null) {
                    e.onNext(result);
                }
                e.onComplete();
            }
        });
    }
}
