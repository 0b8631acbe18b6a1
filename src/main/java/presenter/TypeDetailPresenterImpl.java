/*
 * Fetches one page of books for a filter through ApiManager on the io scheduler and handles it on
 * the main thread. loadType 18 asks for the next page, 19 reloads page one, and any other value is
 * a first load; 17 is the value the error handling treats as first. The page counter is changed
 * under a lock and stepped back when a load-more fails. The view receives the outcome and calls
 * back into showBooks and showTopView, which share one lazily created adapter and put the filter
 * header on the list. getCurrentGHInfo reads back from that header, and clearAdapterData and
 * refresh toggle the adapter's refreshing flag.
 */
package presenter;

import android.text.TextUtils;

import com.tormedex.bean.MainTypeDetailBean;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;
import com.tormedex.view.type.TypeFilterView;
import com.ishugui.R;
import com.tormedex.net2.ApiManager;
import com.tormedex.utils.AppLogger;
import com.iss.view.common.CommonUtil;
import app.ui.contract.TypeDetailView;
import adapter.TypeDetailAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Presenter for a filtered, paged book list. pageNo and pageType keep the paging state between
 * requests.
 */
public class TypeDetailPresenterImpl implements TypeDetailPresenter {


    /**
     * Whichever of showBooks or showTopView runs first creates this adapter, and only showTopView
     * passes the FilterBean to it. Neither method replaces an existing instance.
     */
    private TypeDetailAdapter adapter;
    /**
     * pageNo starts at 1 and rises by one on each load-more (back again when that load fails).
     * pageType is "1" only on a first load and "0" otherwise.
     */
    private int pageNo = 1;
    private String pageType = "1";


    private TypeDetailView view;
    /**
     * Null until showTopView runs, so getCurrentGHInfo returns null before that.
     */
    private TypeFilterView filterView;

    public TypeDetailPresenterImpl(TypeDetailView view) {
        this.view = view;
    }

    @Override
    public void loadData(final int loadType, final MainTypeDetailBean.FilterBean gh) {
        // Each call makes an independent subscription, and earlier ones are not disposed. Two
        // overlapping load-mores each advance pageNo.
        Observable.create(new ObservableOnSubscribe<MainTypeDetailBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeDetailBean> emitter) {
                // Starts at 0 so the catch can roll back even if the throw comes before
                // assignment. rollbackPage(0) never matches pageNo, which is at least 1, so it
                // does nothing.
                int requestPage = 0;
                try {
                    String requestType;
                    // Uses the same lock as the synchronized rollbackPage. The values are copied
                    // to locals so this request keeps its own page even if another load changes
                    // the fields.
                    synchronized (TypeDetailPresenterImpl.this) {
                        // 18: load next page, 19: reload first page, otherwise first load
                        if (loadType == 18) {
                            pageNo++;
                            pageType = "0";
                        } else if (loadType == 19) {
                            pageNo = 1;
                            pageType = "0";
                        } else {
                            pageNo = 1;
                            pageType = "1";
                        }
                        requestPage = pageNo;
                        requestType = pageType;
                    }
                    // Page size is always "10". Example: a first load followed by three load-mores
                    // requests page "4".
                    MainTypeDetailBean result = ApiManager.getInstance(view.getContext()).getMainTypeDetail(gh.sortMark, gh.categoryId,
                            gh.statusMark, gh.categoryMark, requestType, requestPage + "", "10");

                    // Only a load-more is undone. Example: pageNo 3 rises to 4, and page 4 fails,
                    // so it returns to 3 and the next load-more asks for page 4 again.
                    if (loadType == 18 && (result == null || result.publicBean == null
                            || !TextUtils.equals(result.publicBean.getStatus(), "0"))) {
                        rollbackPage(requestPage);
                    }

                    emitter.onNext(result);

                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.printStackTrace(e);
                    // A null gh throws on gh.sortMark and ends up here, reaching onError like any
                    // other failure.
                    if (loadType == 18) {
                        rollbackPage(requestPage);
                    }
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object mainTypeDetailBean) {
                        handleResult((MainTypeDetailBean) mainTypeDetailBean);
                    }

                    // Status "0" means success. On load-more, an empty list shows no-more-data
                    // instead of passing books on. On other loads, the top view is set when books
                    // exist, or when only top data exists. The list is passed on even when it is
                    // empty.
                    public void handleResult(MainTypeDetailBean baseBean) {
                        if (baseBean != null) {
                            if (baseBean.publicBean != null && TextUtils.equals(baseBean.publicBean.getStatus(), "0")) {
                                if (loadType == 18) {
                                    // A load-more needs checkBookInfoList true and a non-empty
                                    // list before anything is appended.
                                    if (baseBean.checkBookInfoList() && baseBean.bookInfoList.size() != 0) {
                                        view.showBookList(loadType, baseBean.bookInfoList);
                                        view.finishLoadMore();
                                    } else {
                                        view.showNoMoreData();
                                    }
                                } else {
                                    if (baseBean.checkBookInfoList() && baseBean.bookInfoList.size() != 0) {
                                        view.setTopViewData(baseBean);
                                    } else {
                                        if (baseBean.checkTopViewData()) {
                                            view.setTopViewData(baseBean);
                                        }
                                        view.showEmptyView();
                                    }
                                    // Passes loadType along, so a reload (19) replaces the list in
                                    // showBooks instead of appending, because only 18 appends.
                                    view.showBookList(loadType, baseBean.bookInfoList);
                                }
                                // The content view is shown for every status "0" result, including
                                // the empty-list cases that also called showEmptyView or
                                // showNoMoreData.
                                view.showContentView();
                            } else {
                                // Only a first load (17) swaps to the error view. Later loads keep
                                // the current content and show just a toast.
                                if (17 == loadType) {
                                    view.showErrorView();
                                }
                                CommonUtil.showToast(R.string.net_work_notcool);
                            }
                        } else {
                            if (17 == loadType) {
                                view.showErrorView();
                            }
                            CommonUtil.showToast(R.string.net_work_notcool);
                        }
                        // Reached on every path that delivers a result, whether it succeeded or
                        // not.
                        view.finishLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path uses view.showMessage, while a non-"0" status in
                        // handleResult uses CommonUtil.showToast.
                        view.dissMissDialog();
                        if (17 == loadType) {
                            view.showErrorView();
                        }
                        view.showMessage(R.string.net_work_notcool);
                        view.finishLoading();
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                        // On success finishLoading runs twice, once at the end of handleResult and
                        // again here.
                        view.finishLoading();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }
                });
    }

    /**
     * Steps back only if pageNo still equals the failed page and is above 1. A newer load that
     * already moved the counter is not undone, and the page never drops below 1.
     */
    private synchronized void rollbackPage(int page) {
        if (pageNo == page && pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void showBooks(int loadType, PullLoadMoreRecyclerViewLinearLayout recyclerView, ArrayList<MainTypeDetailBean.BookInfo> bookInfoList) {
        // The adapter is attached only when the RecyclerView has none, so a header set up by
        // showTopView is kept.
        if (recyclerView.getAdapter() == null) {
            if (adapter == null) {
                adapter = new TypeDetailAdapter(view.getActivity());
            }
            recyclerView.setAdapter(adapter);
        }
        // The flag is true only for load-more (18), which appends; any other loadType passes
        // false.
        adapter.setBookList(bookInfoList, loadType == 18);
    }

    @Override
    public void showTopView(PullLoadMoreRecyclerViewLinearLayout recyclerView, final MainTypeDetailBean mGetGHinfo, MainTypeDetailBean.FilterBean gh) {
        // On null input the error view is shown and the existing header is left in place.
        if (mGetGHinfo == null || gh == null) {
            view.showErrorView();
            return;
        }
        // A fresh filter view is built on every call, and the removeHeaderViews call below drops
        // the previous one.
        filterView = new TypeFilterView(view.getContext());
        filterView.setFilterBean(gh);
        filterView.setTypeDetailPresenter(this);
        filterView.setSortMarks(mGetGHinfo.sortMarkList);
        filterView.setCategoryMarks(mGetGHinfo.categoryMarkList);
        filterView.setStatusMarks(mGetGHinfo.statusMarkList);
        if (recyclerView.getAdapter() == null) {
            if (adapter == null) {
                // Receives the FilterBean only when showTopView runs before showBooks; otherwise
                // showBooks has already built it without one.
                adapter = new TypeDetailAdapter(view.getActivity(), gh);
            }
            recyclerView.setAdapter(adapter);
        }
        recyclerView.removeHeaderViews();
        recyclerView.addHeaderView(filterView);
    }

    /**
     * Does nothing until an adapter exists. The refreshing flag it sets is cleared again by
     * refresh().
     */
    public void clearAdapterData() {
        if (adapter != null) {
            adapter.setRefreshing(true);
            view.showLoadingView();
            // Setting a null list with false clears the shown books while the refreshing flag
            // stays on.
            adapter.setBookList(null, false);
        }
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.setRefreshing(false);
        }
    }

    @Override
    public String getCurrentGHInfo() {
        // The value comes from the header's current selections, not from the FilterBean used in
        // the last request.
        if (filterView != null) {
            return filterView.getCurrentGHInfo();
        }
        return null;
    }

}
