/*
 * Presenter for the second-level consumption list: init reads type and nextId from the launching
 * Intent, and each loadData call sends them with the page number to ApiManager on an io thread,
 * then updates the ConsumeSecondView on the main thread. init must run before loadData, because
 * type and nextId are only set there; an empty type closes the view. A failed later page rolls
 * pageIndex back inside handleResult, and onError passes into handleResult(null) so both failure
 * routes share one handler. openThirdPage forwards a chosen row's type and id to the next screen.
 */
package presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.tormedex.activity.ConsumeThirdActivity;
import com.tormedex.bean.ConsumeSecondBeanInfo;
import com.tormedex.utils.AppLogger;
import com.tormedex.lib.rx.DisposableManager;
import com.tormedex.net2.ApiManager;
import com.ishugui.R;
import app.ui.contract.ConsumeSecondView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ConsumeSecondPresenter {

    private ConsumeSecondView view;

    protected final DisposableManager disposables = new DisposableManager();
    private int pageIndex = 1;
    private String pageSize = "20";
    private String type;
    private String nextId;

    public ConsumeSecondPresenter(ConsumeSecondView view) {
        this.view = view;
    }

    public void init(){
        Intent intent = view.getActivity().getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            nextId = intent.getStringExtra("nextId");
        }
        // A missing nextId becomes "" so the request always receives a non-null string. type gets
        // no such default.
        if (nextId == null) {
            nextId = "";
        }
        // A null or empty type ends the screen through view.finish(). nextId is not checked this
        // way.
        if (TextUtils.isEmpty(type)) {
            view.finish();
        }
    }

    public void loadNextPage() {
        pageIndex++;
        loadData(false);
    }

    /**
     * resetPage sets page 1 and selects first-page handling in every callback. pageIndex is read
     * when subscribe runs on the io thread.
     */
    public void loadData(final boolean resetPage) {
        if (resetPage) {
            pageIndex = 1;
        }
        Disposable disposable = Observable
                .create(new ObservableOnSubscribe<ConsumeSecondBeanInfo>() {
                    @Override
                    public void subscribe(ObservableEmitter<ConsumeSecondBeanInfo> e) throws Exception {
                        ConsumeSecondBeanInfo info = null;
                        try {
                            // Any exception is logged and leaves info null, so a failure is never
                            // thrown out of subscribe.
                            info = ApiManager.getInstance(view.getContext()).getConsumeSecond(pageIndex + "", type, nextId);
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
                        handleResult((ConsumeSecondBeanInfo) data);
                    }

                    public void handleResult(ConsumeSecondBeanInfo info) {
                        if (resetPage) {
                            view.loadData();
                        }
                        if (info != null) {
                            // An empty page gives showLoading on a reset; on a later page it stops
                            // refreshing and reports the end of loading.
                            if (info.isExistData()) {
                                view.showConsumeList(info.consumeSecondBeans, resetPage);
                            }else {
                                if(resetPage){
                                    view.showLoading();
                                }else {
                                    view.setRefreshing(false);
                                    view.onLoadFinished();
                                }
                            }
                        } else {
                            // A null info means the request failed. A reset hides the empty view,
                            // while a later page lowers pageIndex, for example from 3 to 2, so the
                            // next loadNextPage asks for page 3 again.
                            if (resetPage) {
                                view.hideEmptyView();
                            } else {
                                pageIndex--;
                                view.setRefreshing(true);
                                view.showMessage(R.string.request_data_failed);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete is not called after an error, so the failure result is
                        // handled here and a page load also hides its loading state.
                        handleResult(null);
                        if (!resetPage) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!resetPage) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    protected void onStart() {
                        if (resetPage) {
                            view.showEmptyView();
                        }
                    }

                });
        // Stored in the disposables manager under a fixed name.
        disposables.add("getNetConsumeData", disposable);
    }

    public void openThirdPage(String type, String nextId){
        // Arguments go in the order type, nextId, which is the reverse of
        // ConsumeSecondActivity.start's nextId, type in the first presenter.
        ConsumeThirdActivity.start(view.getActivity(), type, nextId);
    }

}
