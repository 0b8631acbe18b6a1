/*
 * Loads paged rank lists for a RankView. Every public load goes through requestRankTop, which
 * records bookId and rankType, checks the network, fetches one page on an io thread and routes the
 * result by its flags. The page counter is shared state: loads reset it to 1, loadMore increments
 * it, and a failure decrements it so the same page is asked for again. cancelRankTasks disposes
 * the requests held in taskManager.
 */
package presenter;

import com.tormedex.bean.RankTopResBeanInfo;
import com.tormedex.lib.rx.DisposableManager;
import com.tormedex.utils.AppLogger;
import com.tormedex.net2.ApiManager;
import com.ishugui.R;
import app.ui.contract.RankView;
import com.calravo.core.utils.net.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class RankTopPresenter implements RankTopContract {
    private String bookId;
    private String rankType;
    private RankView view;
    private DisposableManager taskManager = new DisposableManager();

    /**
     * Current page, starting at 1; pageSize 20 is sent with every request.
     */
    private Integer page = 1;
    private Integer pageSize = 20;

    public RankTopPresenter(RankView view) {
        this.view = view;
    }

    @Override
    public void reloadRankTop(boolean isNotTwo) {
        // Reload asks for page 1 with an empty bookId and rankType, in refresh mode and without
        // the progress dialog.
        page = 1;
        requestRankTop("", "", true, false, false, true);
    }

    @Override
    public void loadRankTop(String bookId, String rankType) {
        page = 1;
        // In onlyBooks mode a successful page updates only the book list, through setRankBooks.
        requestRankTop(bookId, rankType, false, false, true, false);
    }

    @Override
    public void loadMoreRankTop(String bookId, String rankType) {
        // The page is incremented before the request, and requestRankTop decrements it if the
        // request cannot run or fails. For example, if page 2 fails, page returns to 1, so the
        // next loadMore asks for page 2 again.
        page++;
        requestRankTop(bookId, rankType, false, true, false, false);
    }

    public void requestRankTop(String bookId, String rankType, boolean isRefresh, boolean isLoad, final boolean onlyBooks, boolean hideDialog) {
        // The fields are set before the network check, so getBookId and getRankType report the
        // last request even when it did not run.
        this.bookId = bookId;
        this.rankType = rankType;

        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            // Without a network nothing is requested: a refresh shows the empty view, and a
            // load-more undoes its page step.
            if (!isLoad) { // 刷新
                view.showMessage(R.string.net_work_notuse);
                view.showEmptyView(isRefresh);
            } else {// loadMore
                view.showMessage(R.string.net_work_notuse);
                page--;
            }
            view.onLoadFinished();
            return;
        }

        final String requestPage = page + "";
        Disposable disposable = Observable.create(new ObservableOnSubscribe<RankTopResBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<RankTopResBeanInfo> e) throws Exception {
                try {
                    // page is captured on the calling thread before the subscription starts.
                    e.onNext(ApiManager.getInstance(view.getContext()).getRankTop(bookId, rankType, requestPage, pageSize + ""));
                    e.onComplete();
                } catch (Exception ex) {
                    AppLogger.logException(ex);
                    // Checking isDisposed keeps a cancelled request from emitting its error.
                    if (!e.isDisposed()) {
                        e.onError(ex);
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((RankTopResBeanInfo) o);
                    }

                    public void handleResult(RankTopResBeanInfo response) {
                        view.dismissProgress();
                        // A null or unsuccessful response counts as a failure and rolls the page
                        // back, like onError.
                        if (response != null && response.isSuccess()) {
                            // A refresh shows data only when rankTopResBean is non-empty; an empty
                            // list shows the empty view. Otherwise, onlyBooks is checked before
                            // isLoad.
                            if (isRefresh) { // 刷新
                                if (null != response.rankTopResBean && response.rankTopResBean.size() > 0) {
                                    view.setRankTopData(response);
                                } else {
                                    view.showEmptyView(true);
                                }
                            } else {
                                if (onlyBooks) {
                                    view.setRankBooks(response.rankBooks);

                                } else if (isLoad) { // 加载
                                    view.addRankTopData(response);
                                }
                            }
                        } else {
                            if (!isLoad) {//刷新
                                view.showEmptyView(isRefresh);
                            } else {// loadMore
                                view.showMessage(R.string.load_data_failed);
                            }
                            page--;
                        }
                        // onLoadFinished runs after success and failure alike.
                        view.onLoadFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgress();
                        if (!isLoad) {//刷新
                            view.showEmptyView(isRefresh);
                        } else {// loadMore
                            view.showMessage(R.string.load_data_failed);
                        }
                        // This also happens on first loads, so a failed page-1 load leaves page at
                        // 0, and the next loadMore asks for page 1.
                        page--;
                        view.onLoadFinished();
                    }

                    @Override
                    protected void onStart() {
                        // Progress is shown only for requests that are not load-more and do not
                        // set hideDialog, which here means loadRankTop.
                        if (!hideDialog) {
                            if (!isLoad) { // 刷新
                                view.showProgress();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.dismissProgress();
                    }

                });

        // Held so that cancelRankTasks can dispose it.
        taskManager.add("getRankTopInfo", disposable);
    }

    @Override
    public String getBookId() {
        return bookId;
    }

    @Override
    public String getRankType() {
        return rankType;
    }

    @Override
    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    @Override
    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    @Override
    public void cancelRankTasks() {
        taskManager.disposeAll();
    }
}
