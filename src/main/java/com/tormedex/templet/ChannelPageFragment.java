/*
 * Shows one channel page as a paged, pull-to-refresh list of templets, and is the view that
 * ChannelPresenter drives. Fragment arguments supply the templet ids, page type, a choice flag and
 * cached JSON; the cached templets are shown at once if there are any. Pull-to-refresh, retry taps
 * on the empty and no-network views, and load-next requests all go to the presenter, which calls
 * back into the view methods. Most of those callbacks post their UI work to the activity's UI
 * thread and return quietly once the fragment is detached. Scroll events toggle a back-to-top
 * button and an optional floating view whose tap opens a DzCctApi implementation created by
 * reflection.
 */
package com.tormedex.templet;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tormedex.AppConst;
import com.tormedex.utils.AppLogger;
import com.tormedex.net2.ServerUrls;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.bean.Store.TempletsInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.sdk.api.DzCctApi;
import com.tormedex.view.CustomSwipeRefreshLayout;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.PageView.ObservableRecyclerView;
import com.tormedex.view.PageView.OnLoadNextListener;
import com.tormedex.view.PageView.PageState;
import com.tormedex.view.PageView.ScrollState;
import com.tormedex.view.PageView.ScrollViewCallbacks;
import com.tormedex.view.PageView.ScrollViewListener;
import com.tormedex.view.shelf.ShelfActivityView;
import com.google.gson.Gson;
import com.ishugui.R;
import com.iss.view.common.CommonUtil;

import app.ui.contract.StoreTempletView;
import com.calravo.chuchutui.utils.DensityUtils;
import com.calravo.core.utils.net.NetworkUtils;
import app.util.UserPrefs;
import presenter.ChannelPresenter;

import java.util.List;

/**
 * 频道页view
 */
public class ChannelPageFragment extends AbsFragment implements StoreTempletView {
    /**
     * Created in initData and null before that, which loadSubTemplet checks for.
     */
    private ChannelPresenter presenter;
    private Fragment fragment;

    private LinearLayout loadingLayout;
    private ObservableRecyclerView recyclerView;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private DianzhongDefaultView emptyView;
    private DianzhongDefaultView noNetView;
    private ShelfActivityView cctView;

    private RelativeLayout contentLayout;

    private DzCctApi cctApi;

    /**
     * Starts at 0 and becomes 2 once templets are shown, or whatever showTempletIndex stores;
     * loadSubTemplet only starts a network load while it is 0.
     */
    private int state = 0;
    /**
     * Read from the arguments with a default of 0; only the value 1 lets addCctView add the
     * floating view.
     */
    private int choice = -1;

    private View rootView;
    private TempletAdapter adapter;


    private String templetId;
    private String subTempletId;
    private String selectedSubTempletId;
    private String subTempletTitle;
    /**
     * Replaced by the arguments, loadSubTemplet, setTempletInfo or loadTemplets, and passed to
     * every presenter load.
     */
    private String pageType = "nsc";


    /**
     * Time in milliseconds of the last accepted refresh; pull-to-refresh and both retry views
     * write it, but only pull-to-refresh reads it.
     */
    private long lastRefreshTime = 0;

    /**
     * True while onScrolled finds the end of the list in view; backButtonHidden records that a
     * running scroll hid the button, so that going idle restores it.
     */
    private boolean showBackButton = false;
    private boolean backButtonHidden = false;
    /**
     * Starts true because the floating view is visible when added; scroll state changes flip it so
     * that hide and show each fire once per transition.
     */
    private boolean cctViewShown = true;
    /**
     * Shared by both retry views, so a tap on one also blocks the other for 500 ms.
     */
    private long lastClickTime = 0;

    private ImageView backImage;
    private RelativeLayout backLayout;

    /**
     * Absolute URL of the next page, or empty when there is none; while it is empty the load-next
     * listener sends nothing.
     */
    private String nextPageUrl = "";

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated once, and later calls return that same tree instead of
        // inflating a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_channelpage, container, false);
        }
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(View rootView) {
        loadingLayout = rootView.findViewById(R.id.linearlayout_loading);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        swipeRefreshLayout = rootView.findViewById(R.id.layout_swipe);
        backImage = rootView.findViewById(R.id.imageview_back);
        backLayout = rootView.findViewById(R.id.relative_back);
        // onScrolled relies on this being a LinearLayoutManager to find the last visible position.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        emptyView = rootView.findViewById(R.id.defaultview_empty);
        noNetView = rootView.findViewById(R.id.defaultview_nonet);
        contentLayout = rootView.findViewById(R.id.rl_content);
    }

    @Override
    protected void initData(View view) {
        fragment = this;
        if (Build.VERSION.SDK_INT >= 14) {
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, // 进度条的颜色
                    android.R.color.holo_green_light, // 进度条的颜色
                    android.R.color.holo_orange_light, // 进度条的颜色
                    android.R.color.holo_red_light);
        }
        // init presenter
        presenter = new ChannelPresenter(this);
        // The presenter must already exist here because the adapter is built with it.
        adapter = new TempletAdapter(fragment, presenter);

        recyclerView.setAdapter(adapter);

        Bundle bundle = getArguments();
        if (bundle != null) {
            templetId = bundle.getString("key_channel_templetid");
            subTempletId = bundle.getString("key_channel_id");
            selectedSubTempletId = bundle.getString("key_channel_selected_id");
            // If the cached JSON parses to something that holds templets, they are shown at once
            // with loadMore true, so they are appended to the adapter.
            String cacheData = bundle.getString("key_channel_object");
            Gson gson = new Gson();
            TempletsInfo templetsInfo = gson.fromJson(cacheData, TempletsInfo.class);
            if (templetsInfo != null && templetsInfo.isContainTemplet()) {
                showTemplets(templetsInfo.getSection(), true);
            } else if (selectedSubTempletId.equals(subTempletId)) {
                hideEmptyView();
            }

            subTempletTitle = bundle.getString("key_channel_title");
            // choice must be read before addCctView, which tests it; without arguments no floating
            // view is ever added.
            choice = bundle.getInt("key_channel_choice", 0);
            pageType = bundle.getString("key_channel_pagetype");
            AppLogger.e("当前页面的数据展示：" + "templetID：" + templetId + " subTempletID:" + subTempletId + " " +
                    "subTempletTitle:" + subTempletTitle + " pageType:" + pageType);
            addCctView();
        }
    }

    @Override
    protected void bindListeners(View rootView) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner stops at once and no timestamp changes, so a retry is
                // allowed as soon as the network returns.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    CommonUtil.showToast(getContext().getString(R.string.net_work_notuse));
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // Example: after an accepted refresh at t=0 ms, a pull at t=30000 is rejected
                // because 30000 < 60000, and a pull at t=61000 goes through. A rejected pull stops
                // the spinner here because no presenter call follows to stop it.
                if (currentTime - lastRefreshTime < 60 * 1000) {
                    // 保护机制：同一分钟内禁止刷新
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                // The time is recorded before the request is sent, so a failed refresh still
                // starts the one-minute wait.
                lastRefreshTime = currentTime;
                presenter.refreshTemplets(templetId, subTempletId, UserPrefs.getInstance(getContext()).getUserId(),
                        true, pageType);
            }
        });
        recyclerView.setLoadNextListener(new OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Empty when showTemplets found no next-page action.
                if (!TextUtils.isEmpty(nextPageUrl)) {
                    presenter.loadNextPage(nextPageUrl);
                }
            }
        });
        //点击无网试图刷新按钮刷新数据
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                //刷新保护机制，0.5秒内只能刷新一次。
                if (currentTime - lastClickTime > 500) {
                    lastRefreshTime = currentTime;
                    // Unlike pull-to-refresh, a retry shows the loading layout and calls
                    // loadTemplets rather than refreshTemplets.
                    showLoading();
                    presenter.loadTemplets(templetId, subTempletId,
                            UserPrefs.getInstance(getContext()).getUserId(), true, pageType);
                    lastClickTime = currentTime;
                }
            }
        });
        //点击空试图刷新按钮刷新数据
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                //刷新保护机制，0.5秒内只能刷新一次。
                if (currentTime - lastClickTime > 500) {
                    lastRefreshTime = currentTime;
                    showLoading();
                    presenter.loadTemplets(templetId, subTempletId,
                            UserPrefs.getInstance(getContext()).getUserId(), true, pageType);
                    lastClickTime = currentTime;
                }
            }
        });
        // All three callbacks are empty; scroll reactions are handled by the ScrollViewListener
        // below.
        recyclerView.setScrollViewCallbacks(new ScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onScrollStateChanged(ScrollState scrollState) {

            }
        });
        recyclerView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // While the list is dragged or settling, the back button and the floating view are
                // hidden, and they come back once it is idle. The flags make each change happen
                // once per transition instead of on every state event.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (showBackButton && !backButtonHidden) {
                            backLayout.setVisibility(View.GONE);
                            backButtonHidden = true;
                        }
                        if (cctView != null && cctViewShown) {
                            cctView.hide();
                            cctViewShown = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The back button returns on idle only if the end of the list is still in
                        // view and a scroll had hidden it.
                        if (showBackButton && backButtonHidden) {
                            backLayout.setVisibility(View.VISIBLE);
                            backButtonHidden = false;
                        }
                        if (cctView != null && !cctViewShown) {
                            cctView.show();
                            cctViewShown = true;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Compares the last visible adapter position with adapter.getCount(): if getCount
                // returns 10, a last visible position of 10 shows the button and 9 hides it. With
                // any other layout manager lastVisibleItem stays 0, so the button shows only when
                // the count is 0.
                int templetCount = adapter.getCount();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItem = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                if (lastVisibleItem >= templetCount) {
                    showBackButton = true;
                    // The button is not brought back during an active scroll; the idle branch
                    // restores it then.
                    if (backLayout.getVisibility() == View.GONE && !backButtonHidden) {
                        backLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    showBackButton = false;
                    if (backLayout.getVisibility() == View.VISIBLE) {
                        backLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button hides at once, and jumping to the top puts the end out of view, so
                // onScrolled keeps it hidden.
                backLayout.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });
        // The tap listener is attached only if the floating view already exists when this runs;
        // addCctView creates it from initData.
        if (cctView != null) {
            cctView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPromotion();
                }
            });
        }
    }

    /**
     * 展示模板
     */
    @Override
    public void showTemplets(final List<TempletInfo> templets, final boolean loadMore) {
        // Results that arrive after the fragment has left its activity are dropped; the UI work
        // itself is posted to the UI thread.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Setting state to 2 stops later loadSubTemplet calls from loading again.
                state = 2;
                // parseTemplets yields the templet that carries the next-page action. With no URL
                // the list is marked End and paging stops; otherwise the URL is made absolute and
                // the list is marked Loadable.
                TempletInfo tipInfo = presenter.parseTemplets(templets);
                if (tipInfo == null || tipInfo.action == null || TextUtils.isEmpty(tipInfo.action.url)) {
                    nextPageUrl = "";
                    recyclerView.setState(PageState.End);
                } else {
                    nextPageUrl = ServerUrls.toAbsoluteUrl(tipInfo.action.url);
                    recyclerView.setState(PageState.Loadable);
                }
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                }
                // loadMore true appends to the adapter (next pages and cached data); false
                // replaces its contents.
                if (loadMore) {
                    adapter.addTemplets(templets);
                } else {
                    adapter.setTemplets(templets);
                }
                // This posts one more hide of the loading layout, after the one just above.
                onRefreshFinished();
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
                if (noNetView != null && noNetView.getVisibility() == View.VISIBLE) {
                    noNetView.setVisibility(View.GONE);
                }
                // The empty and no-network paths hide the list, so it is made visible again here.
                if (swipeRefreshLayout != null && swipeRefreshLayout.getVisibility() != View.VISIBLE) {
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    @Override
    public void showText(final String text) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(text);
            }
        });
    }

    @Override
    public void showTempletIndex(int state) {
        // Only stores the value; nothing is redrawn.
        this.state = state;
    }

    /**
     * Called by the retry taps; the loading layout stays visible until showTemplets or
     * onRefreshFinished hides it.
     */
    public void showLoading() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onRefreshFinished() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingLayout != null) {
                            loadingLayout.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });
    }

    @Override
    public void showToast(final String msg) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message is handed to the adapter, unlike showText, which shows a
                        // toast through CommonUtil.
                        if (adapter != null) {
                            adapter.showText(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setLoadingState(final boolean failed) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is set to Failed or Loadable, then all rows are rebound so the
                        // adapter can reflect the change.
                        if (!failed) {
                            recyclerView.setState(PageState.Loadable);
                        } else {
                            recyclerView.setState(PageState.Failed);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void showSubTemplet(final SubTempletInfo subTempletInfo) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.showSubTemplet(subTempletInfo);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void showEmptyView() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides both the list and the empty view, leaving the no-network view as the only
                // one shown.
                if (swipeRefreshLayout != null && swipeRefreshLayout.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }
                if (noNetView != null && noNetView.getVisibility() != View.VISIBLE) {
                    noNetView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void hideEmptyView() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the list and the no-network view and shows the empty view.
                if (swipeRefreshLayout != null && swipeRefreshLayout.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                if (noNetView != null && noNetView.getVisibility() == View.VISIBLE) {
                    noNetView.setVisibility(View.GONE);
                }
                if (emptyView != null && emptyView.getVisibility() != View.VISIBLE) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public String getTempletId() {
        // Returns pageType, not the templetId field.
        return pageType;
    }

    @Override
    public String getTempletName() {
        return subTempletTitle;
    }

    @Override
    public String getTempletType() {
        // Returns subTempletId.
        return subTempletId;
    }

    @Override
    public double getCurrentScrollY() {
        // This is the raw current scroll Y.
        return recyclerView.getCurrentScrollY();
    }

    /**
     * Always updates templetId and pageType, and takes the sub-templet id and title only when
     * subTempletInfo is non-null. A load starts only if the presenter exists, state is still 0 and
     * subTempletInfo is non-null, so a page that already shows templets, or one not yet past
     * initData, is not reloaded.
     */
    public void loadSubTemplet(final String templetId, final SubTempletInfo subTempletInfo, String pageType) {
        //初始化模板id 和 二级模板id， 需要做预加载
        this.templetId = templetId;
        if (subTempletInfo != null) {
            subTempletId = subTempletInfo.id;
            subTempletTitle = subTempletInfo.title;
        }
        this.pageType = pageType;
        if (presenter != null && state == 0 && subTempletInfo != null) {
            presenter.loadTemplets(templetId, subTempletInfo.id, UserPrefs.getInstance(getContext()).getUserId(), true,
                    pageType);
        }
    }

    /**
     * Takes the same field updates as loadSubTemplet, but shows the given cached section by
     * appending instead of asking the network.
     */
    public void setTempletInfo(String templetId, SubTempletInfo subTempletInfo, String pageType, TempletsInfo templetsCacheInfo) {
        this.templetId = templetId;
        if (subTempletInfo != null) {
            subTempletId = subTempletInfo.id;
            subTempletTitle = subTempletInfo.title;
        }
        this.pageType = pageType;
        if (templetsCacheInfo != null) {
            showTemplets(templetsCacheInfo.getSection(), true);
        }
    }

    /**
     * Overwrites all three ids with the given values, nulls included, before showing the templets.
     */
    public void loadTemplets(List<TempletInfo> templets, boolean loadMore, String templetId, String subTempletId, String pageType) {
        this.pageType = pageType;
        this.templetId = templetId;
        this.subTempletId = subTempletId;
        showTemplets(templets, loadMore);
    }

    /**
     * 集市中心加入
     */
    private void addCctView() {
        // The stored URL defaults to empty, and an empty URL keeps the floating view out.
        String cctUrl = UserPrefs.getInstance(getContext()).getString("dz_app_channel_ccturl", "");
        // Three conditions must all hold: choice is 1, a URL is stored, and the stored preference
        // allows the view.
        if (choice == 1 && !TextUtils.isEmpty(cctUrl) && UserPrefs.getInstance(getContext()).isShowCct()) {
            // 集市中心加入进来了
            cctView = new ShelfActivityView(getActivity());
            RelativeLayout.LayoutParams layoutParams;
            // The view is an 80 dp square anchored to the bottom-right of the content layout, 8 dp
            // from the right edge and 70 dp from the bottom.
            int mWidth = DensityUtils.dp2px(80);
            int bottomMargin = DensityUtils.dp2px(70);
            int rightMargin = DensityUtils.dp2px(8);
            layoutParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
            layoutParams.rightMargin = rightMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cctView.setImageResource(R.drawable.cct_center);
            contentLayout.addView(cctView, layoutParams);
        }
    }

    /**
     * 打开推广中心
     */
    private void openPromotion() {
        FragmentActivity activity = getActivity();
        if (activity != null && AppConst.appClass != null) {
            String cctUrl = UserPrefs.getInstance(getContext()).getString("dz_app_channel_ccturl", "");
            try {
                // The implementation is made once through the no-argument constructor of
                // AppConst.appClass and kept in cctApi, so later taps reuse the same instance.
                if (cctApi == null) {
                    final Object showReflect = AppConst.appClass.newInstance();
                    if (showReflect instanceof DzCctApi) {
                        cctApi = (DzCctApi) showReflect;
                    } else {
                        Toast.makeText(activity, "打开推广中心失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // With an empty stored URL a tap does nothing and shows no toast.
                if (!TextUtils.isEmpty(cctUrl)) {
                    cctApi.dealIntent(activity, cctUrl);
                }
            } catch (java.lang.InstantiationException e) {
                Log.e("shareError：", "InstantiationException，缺少无参构造");
            } catch (IllegalAccessException e) {
                Log.e("shareError：", "IllegalAccessException");
            }
        } else {
            Toast.makeText(activity, "打开推广中心失败", Toast.LENGTH_SHORT).show();
        }
    }
}
