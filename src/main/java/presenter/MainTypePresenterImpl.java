/*
 * Loads the category tree and shows it through the view. loadMainTypes parses a JSON string it is
 * given, or fetches from ApiManager when the string is empty. It runs on the io scheduler and
 * handles the result on the main thread. A status "0" result is kept, handed to the view and
 * cached as raw JSON. When the view passes the list to showCategories, it fills the category
 * adapter and picks a default category. Each selection then goes through onCategorySelected, which
 * looks up that category's details in the kept bean, and showCategoryDetails binds them to the
 * grid.
 */
package presenter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.ishugui.R;
import com.tormedex.net2.ApiManager;
import com.tormedex.utils.AppLogger;
import com.iss.view.common.CommonUtil;
import app.util.UserPrefs;
import app.util.BookDataHelper;
import app.ui.contract.MainTypeView;
import adapter.CategoryAdapter;
import adapter.CategoryDetailAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Presenter for the category screen. It keeps the last successful MainTypeBean so that selections
 * can look up their details.
 */
public class MainTypePresenterImpl implements MainTypePresenter {


    private MainTypeView view;

    /**
     * Both adapters are created lazily on first use and then reused, so later calls refill the
     * same instance instead of building a new one.
     */
    private CategoryAdapter categoryAdapter;
    private CategoryDetailAdapter categoryDetailAdapter;
    /**
     * Replaced on each status "0" load and left as it was by a failed load, so a failed reload
     * keeps the earlier data for lookups.
     */
    private MainTypeBean mainTypeBean;


    public MainTypePresenterImpl(MainTypeView view) {
        this.view = view;
    }

    @Override
    public void setupLayoutManagers(RecyclerView rv_category, RecyclerView rv_type) {
        // The category names form a single vertical column beside the two-column detail grid.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_category.setLayoutManager(linearLayoutManager);

        // The detail grid has two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_type.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void loadMainTypes(final String jsonObj) {
        // A non-empty jsonObj is only parsed, with no network fallback. A malformed string throws
        // JSONException, which reaches onError instead of triggering a fetch.
        Observable.create(new ObservableOnSubscribe<MainTypeBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeBean> emitter) {
                try {
                    MainTypeBean mainTypeBean = null;
                    if (!TextUtils.isEmpty(jsonObj)) {
                        mainTypeBean = new MainTypeBean().parseJSON(new JSONObject(jsonObj));
                    } else {
                        mainTypeBean = ApiManager.getInstance(view.getContext()).getMainType();
                    }
                    emitter.onNext(mainTypeBean);
                    emitter.onComplete();
                } catch (Exception e) {
                    AppLogger.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver() {
                    // The observer is a raw DisposableObserver, so each item arrives as Object and
                    // is cast back to MainTypeBean here.
                    @Override
                    public void onNext(Object mainTypeBean) {
                        handleResult((MainTypeBean) mainTypeBean);
                    }

                    public void handleResult(MainTypeBean mainTypeBean) {
                        if (mainTypeBean != null) {
                            if (mainTypeBean.publicBean != null && TextUtils.equals(mainTypeBean.publicBean.getStatus(), "0")) {
                                // The bean is stored only on status "0", so onCategorySelected
                                // does nothing until a load succeeds.
                                MainTypePresenterImpl.this.mainTypeBean = mainTypeBean;
                                ArrayList<MainTypeBean.CategoryInfo> categoryList = mainTypeBean.getCategoryNameList();
                                // A null or empty category list counts as a successful load, but
                                // it shows the empty view instead of the list.
                                if (categoryList != null && categoryList.size() > 0) {
                                    view.showCategoryList(categoryList);
                                    view.showContentView();
                                } else {
                                    view.showEmptyView();
                                }
                                // The response is cached even when the category list is empty.
                                cacheMainTypes(mainTypeBean);
                            } else {
                                view.showErrorView();
                                CommonUtil.showToast(R.string.net_work_notcool);
                            }

                        } else {
                            view.showErrorView();
                            CommonUtil.showToast(R.string.net_work_notcool);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed here and in onComplete but never in
                        // handleResult. On error the message goes through view.showMessage rather
                        // than CommonUtil.showToast.
                        view.dissMissDialog();
                        view.showErrorView();
                        view.showMessage(R.string.net_work_notcool);
                        AppLogger.printStackTrace(e);
                    }

                    @Override
                    public void onComplete() {
                        view.dissMissDialog();
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Runs when subscribeWith subscribes, before the loader starts, so the
                        // loading view is up before any result or error arrives.
                        view.showLoadingView();
                    }
                });
    }

    /**
     * Saves the raw JSON under "264" on a background scheduler, with the creation time as epoch
     * milliseconds in a string. Nothing is saved when the JSON is null or its text is empty.
     */
    private void cacheMainTypes(final MainTypeBean mainTypeBean) {
        // The caller does not wait for the save, so loadMainTypes returns and the UI updates
        // without waiting for the database write.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (mainTypeBean.jsonObj != null && !TextUtils.isEmpty(mainTypeBean.jsonObj.toString())) {
                    HttpCacheInfo httpCacheInfo = new HttpCacheInfo();
                    httpCacheInfo.url = "264";
                    httpCacheInfo.gmt_create = System.currentTimeMillis()
                            + "";
                    httpCacheInfo.response = mainTypeBean.jsonObj.toString();
                    // The context is read from the view at run time on the io thread, after
                    // handleResult has already returned.
                    BookDataHelper.saveHttpCache(view.getContext(), httpCacheInfo);
                }
            }
        });
    }

    @Override
    public void showCategories(RecyclerView recyclerView, ArrayList<MainTypeBean.CategoryInfo> categoryList) {
        // A null list leaves both the adapter and the RecyclerView untouched. An empty list is set
        // on the adapter, but selectDefaultCategory returns early, so nothing is selected.
        if (categoryList != null) {
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(view.getContext());
            }
            categoryAdapter.setCategoryList(categoryList);
            recyclerView.setAdapter(categoryAdapter);
            // The listener is replaced on every call. Clicks and the default pick both end in
            // view.selectCategory.
            categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
                @Override
                public void onCategoryClick(MainTypeBean.CategoryInfo characterInfo) {
                    view.selectCategory(characterInfo);
                }
            });
            selectDefaultCategory(categoryList);
        }
    }

    /**
     * For user sex 1 the first category name containing 男 is selected, and for 2 the first
     * containing 女. Otherwise, or when no name matches, index 0 is selected. Example: sex 2 with 女
     * appearing only in the third name selects index 2.
     */
    private void selectDefaultCategory(final ArrayList<MainTypeBean.CategoryInfo> categoryList) {
        if (categoryList == null || categoryList.size() <= 0) {
            return;
        }
        int selectedIndex = 0;
        // Sex values other than 1 and 2 skip the search and keep index 0.
        int sex = UserPrefs.getInstance(view.getContext()).getSex();
        if (sex == 1 || sex == 2) {
            String sexStr = "男";
            if (sex == 1) {
                sexStr = "男";
            } else {
                sexStr = "女";
            }
            for (int i = 0; i < categoryList.size(); i++) {
                MainTypeBean.CategoryInfo characterInfo = categoryList.get(i);
                // Entries that are null or have an empty name are skipped rather than matched.
                if (characterInfo != null && !TextUtils.isEmpty(characterInfo.name)) {
                    if (characterInfo.name.contains(sexStr)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
        // categoryAdapter is always set here, because only showCategories calls this after
        // creating it.
        categoryAdapter.setSelectedPosition(selectedIndex);
        // The default pick goes through the same view call as a click, so the detail grid fills
        // without the user tapping anything.
        view.selectCategory(categoryList.get(selectedIndex));
    }

    @Override
    public void showCategoryDetails(RecyclerView recyclerView, ArrayList<MainTypeBean.CategoryDetail> categoryDetailList, String categoryTitle) {
        if (categoryDetailAdapter == null) {
            categoryDetailAdapter = new CategoryDetailAdapter(view.getContext());
        }
        // The title and list replace the adapter's data, and setAdapter re-attaches the same
        // instance to the given RecyclerView.
        categoryDetailAdapter.setData(categoryDetailList, categoryTitle);
        recyclerView.setAdapter(categoryDetailAdapter);
    }

    @Override
    public void onCategorySelected(MainTypeBean.CategoryInfo characterInfo) {
        if (this.mainTypeBean != null) {
            // A null characterInfo gives an empty title, and the lookup below still runs with
            // null.
            String categoryTitle = "";
            if (characterInfo != null) {
                categoryTitle = characterInfo.title;
            }
            ArrayList<MainTypeBean.CategoryDetail> categoryDetailList = this.mainTypeBean.getCategoryDetailByCategoryName(characterInfo);
            // When the lookup gives null or an empty list, the view is not called, so the
            // previously shown details stay on screen.
            if (categoryDetailList != null && categoryDetailList.size() > 0) {
                view.showCategoryDetailList(categoryDetailList, categoryTitle);
            }
        }
    }

    @Override
    public void loadMainTypesFromJson(String jsonStr) {
        // Here an empty string is ignored, whereas loadMainTypes treats an empty string as a
        // request to fetch from the network.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        loadMainTypes(jsonStr);
    }
}
