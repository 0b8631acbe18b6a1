/*
 * Presenter for a paged list of consumption records: fetchData runs the ApiManager request for the
 * current pageIndex on an io thread and hands the result to a main-thread observer that drives the
 * ConsumeFirstView's list, loading, refresh and empty states. loadData(true) restarts at page 1,
 * while loadNextPage raises the shared pageIndex before fetching, so each request depends on the
 * counter that earlier calls left behind. Each request's Disposable is stored in the manager, and
 * release() calls clear() on that manager.
 */
package presenter;

import com.tormedex.activity.ConsumeSecondActivity;
import com.tormedex.bean.ConsumeBookSumBeanInfo;
import com.tormedex.utils.AppLogger;
import com.tormedex.lib.rx.DisposableManager;
import com.tormedex.net2.ApiManager;
import com.ishugui.R;
import app.ui.contract.ConsumeFirstView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ConsumeBookPresenter {

    private ConsumeFirstView view;

    protected final DisposableManager disposables = new DisposableManager();

    /**
     * 1-based page counter shared by all requests. It is read on the io thread when the request
     * actually runs, not when fetchData is called.
     */
    private int pageIndex = 1;
    private String pageSize = "20";

    public ConsumeBookPresenter(ConsumeFirstView view) {
        this.view = view;
    }

    /**
     * Increments before fetching, so going from 1 to 2 makes the request ask for "2". onError
     * undoes this step when a page load fails.
     */
    public void loadNextPage() {
        pageIndex++;
        loadData(false);
    }

    public void loadData(boolean resetPage) {
        fetchData(resetPage, false);
    }

    /**
     * resetPage selects first-page behaviour in every callback below. showTaost only takes part in
     * choosing the branch inside handleResult.
     */
    public void fetchData(final boolean resetPage, final boolean showTaost) {
        if (resetPage) {
            pageIndex = 1;
        }
        // subscribeOn moves the blocking API call to the io scheduler, and observeOn delivers each
        // callback on the main thread, so the view is only touched there.
        Disposable disposable = Observable
                .create(new ObservableOnSubscribe<ConsumeBookSumBeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<ConsumeBookSumBeanInfo> e) throws Exception {
                        ConsumeBookSumBeanInfo info = null;
                        // Exceptions from the call are logged and leave info null, instead of
                        // ending the stream at this point.
                        try {
                            info = ApiManager.getInstance(view.getContext()).getConsumeBookSum(pageIndex + "");
                        } catch (Exception ex) {
                            AppLogger.logError(ex);
                        }
                        e.onNext(info);
                        e.onComplete();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver() {

                    @Override
                    public void onNext(Object data) {
                        handleResult((ConsumeBookSumBeanInfo) data);
                    }

                    public void handleResult(ConsumeBookSumBeanInfo info) {
                        // A first-page result calls view.loadData() before the list or empty
                        // handling below runs.
                        if (resetPage) {
                            view.loadData();
                        }
                        if (info != null) {
                            // An empty page ends a first-page load with showLoading. A later page
                            // stops refreshing and reports the end of loading instead.
                            if (info.isExistData()) {
                                view.showConsumeList(info.consumeSumBeans, resetPage);
                            }else {
                                if(resetPage){
                                    view.showLoading();
                                }else {
                                    view.setRefreshing(false);
                                    view.onLoadFinished();
                                }
                            }
                        } else if (showTaost || info == null) {
                            if (resetPage) {
                                view.hideEmptyView();
                            } else {
                                view.setRefreshing(true);
                                view.showMessage(R.string.request_data_failed);
                            }
                        } else {
                            notifyRetry(resetPage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is not called after an error, so the view is updated and
                        // the loader stopped here.
                        if (resetPage) {
                            view.loadData();
                            view.hideEmptyView();
                        } else {
                            // Restores the counter raised by loadNextPage. For example, a failure
                            // on page 3 sets it back to 2, so the next loadNextPage requests page
                            // 3 again.
                            pageIndex--;
                            view.hideLoading();
                            view.showMessage(R.string.request_data_failed);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!resetPage) {
                            view.hideLoading();
                        }
                    }

                    // Runs when subscribeWith subscribes, before the io fetch begins, so a reset
                    // shows the empty view first.
                    @Override
                    protected void onStart() {
                        if (resetPage) {
                            view.showEmptyView();
                        }
                    }

                });
        // Registered under a fixed name so that release() can drop it through clear().
        disposables.add("getNetConsumeBookData", disposable);
    }

    public void openSecondPage(String type, String nextId){
        ConsumeSecondActivity.start(view.getActivity(), nextId, type);
    }

    public void release() {
        disposables.clear();
    }

    private void notifyRetry(boolean resetPage) {
        view.showEmptyView();
    }
}
