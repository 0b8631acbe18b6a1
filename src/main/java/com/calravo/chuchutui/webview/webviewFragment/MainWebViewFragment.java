/*
 * Hosts web content in a fragment. It reads WebViewParams from a JSON "query" parameter on the
 * launching intent's data URI, or else from the saved bundle or the arguments. It then inflates a
 * CustomWebView into the view flipper and loads the start URL, attaching the JS bridge only for
 * hosts that isAppPage accepts. WebClient and CustomWebChromeClient call back into this class,
 * which keeps the title, top bar, progress bar, error view, layer type and share buttons in step
 * with each page. Events for login, module refresh and bridge replies arrive through EventBus and
 * file-chooser results through onActivityResult, and both are passed to the page through JsBridge.
 */
package com.calravo.chuchutui.webview.webviewFragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.route.RouteUtils;
import com.priletor.basebusiness.utils.ViewUtils;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.basebusiness.pullrefresh.PullRefreshView;
import com.priletor.basebusiness.statistic.StatisticManager;
import com.priletor.basebusiness.statistic.model.StatisticTrack;
import com.priletor.basebusiness.statistic.page.PageTracker;
import com.priletor.basebusiness.view.ViewHelper;
import com.priletor.basebusiness.webview.WebUrlUtils;
import com.priletor.core.utils.StatusBarUtils;
import com.priletor.core.utils.UserIdUtils;
import com.priletor.microshop.productdetail.activity.qrfeedback.ProductDetailPresenter;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.account.event.AccountEvent;
import com.calravo.chuchutui.main.domain.ConfigData;
import com.calravo.chuchutui.main.domain.SettingsData;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.thirdpart.ThirdPartShare;
import com.calravo.chuchutui.utils.DensityUtils;
import com.calravo.chuchutui.utils.DeviceUtils;
import com.calravo.chuchutui.view.ViewOverlayHelper;
import com.calravo.chuchutui.webview.JSParams;
import com.calravo.chuchutui.webview.JsBridge;
import com.calravo.chuchutui.webview.WebViewHost;
import com.calravo.chuchutui.webview.WebViewMonitor;
import com.calravo.chuchutui.webview.helper.WebChromeHelper;
import com.calravo.chuchutui.webview.helper.WebFragmentCallback;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.chuchutui.webview.base.fragment.BaseCoreFragment;
import com.calravo.chuchutui.webview.component.CustomWebChromeClient;
import com.calravo.chuchutui.webview.component.CustomWebView;
import com.calravo.chuchutui.webview.component.MyViewFlipper;
import com.calravo.chuchutui.webview.component.WebClient;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.calravo.chuchutui.widget.dialog.ShareDialog;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.log.LogUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.widget.CustomImageView;
import com.calravo.refresh.ultrapulltorefresh.ptr.PtrDefaultHandler;
import com.calravo.refresh.ultrapulltorefresh.ptr.PtrFrameLayout;
import com.calravo.refresh.ultrapulltorefresh.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用webview
 */
public class MainWebViewFragment extends BaseCoreFragment implements DialogInterface, View.OnClickListener, ViewHelper.Callback, WebFragmentCallback, WebViewHost, PtrHandler {

    /**
     * Set by updateLayerType when a URL contains liveLayerKeyword, and cleared for any other URL.
     * When it is set, onPause and resumeWebView use the platform onPause and onResume instead of
     * the web view's pause and resume, and onPageLoaded injects the video autoplay script.
     */
    private boolean isLiveLayer = false;//是否直播层
    /**
     * Both keywords are matched with contains anywhere in the URL, query included. updateLayerType
     * tests the live keyword first, so a URL that holds both is treated as live.
     */
    private String liveLayerKeyword = "live_live"; //直播层关键字
    private String softwareLayerKeyword = "layer_software"; //软件层关键字
    /**
     * Each addWebView call inflates one page layout into this flipper and shows it. The same
     * object also serves as the lock for inserting into the list and the flipper.
     */
    protected MyViewFlipper viewFlipper;
    /**
     * 已添加的webView集合
     */
    protected List<CustomWebView> webViews;
    private ImageView refreshBtn;
    /**
     * Start URL taken from params and assigned only in loadInitialUrl. reloadPage and
     * setUserVisibleHint load this URL, not the page the user has since navigated to.
     */
    private String currentUrl;
    private ViewGroup webContainer;
    private TextView titleView;
    private View backButton;
    private ShareDialog shareDialog;
    private ProgressBar progressBar;
    private TextView rightTextView;
    private ImageView rightImage;
    /**
     * Null when neither the intent nor the bundle supplied parameters, and in that case no URL is
     * loaded. onPageStarted, onPageLoaded and isRefreshState expect it to be set, so they rely on
     * a load that started from these params.
     */
    private WebViewParams params;
    /**
     * True for main-web params loaded from the bundle. It makes shouldOpenInNewPage send links
     * elsewhere and makes loadUrlWithHeader wait for userVisible before loading.
     */
    private boolean visible;
    /**
     * Mirrors the last setUserVisibleHint value. Together with visible, it decides whether a load
     * happens now or when the fragment is shown.
     */
    private boolean userVisible = false;

    /**
     * Filled from params only on the bundle path of loadParams. When it is non-null,
     * initShareButton asks for the share overlay.
     */
    private ShareData shareData;
    private WebChromeHelper chromeHelper;

    private ShareDialog.ShareCallback shareListener;
    /**
     * The most recently added web view. getCurrentWebView returns this field, so earlier pages in
     * webViews can be reached only through the list. releaseWebView sets it to null.
     */
    private CustomWebView webView;

    protected String jsInterfaceName;
    protected Object jsInterfaceObject;
    protected LayoutInflater inflater;
    /**
     * Created in onViewCreated. It is attached to the page as a JavaScript interface only for
     * isAppPage URLs. Callbacks from account events, JSParams events, activity results and the
     * right text button still go through it.
     */
    private JsBridge jsBridge;
    private LinearLayout statusBar;
    private SettingsData settingsData;
    /**
     * Set from outside through setCameraUri. Request code 4 falls back to it when the result
     * arrives without an intent.
     */
    private String cameraUri;
    private RelativeLayout retryLayout;
    /**
     * Set by showErrorView, and cleared by hideErrorView and by the retry click. While it is true,
     * onPageStarted and onPageFinished keep the error view up and the flipper hidden.
     */
    private boolean errorShown;
    private WebViewMonitor webViewMonitor = new WebViewMonitor();
    /**
     * Taken from the page URL in setupWebView. While it is false, checkCanDoRefresh refuses every
     * pull.
     */
    private boolean pullRefreshEnabled;
    /**
     * Read in addWebView, so setHeaderCustom must run before loadWebView for the custom pull
     * header to appear.
     */
    private boolean useCustomHeader;
    private PullRefreshView pullRefreshView;
    private ShareDialog tourismShareDialog;
    /**
     * URL intercepted by shouldOverrideUrlLoading. showTaobaoLogin loads it again after a
     * successful login.
     */
    private String pendingLoginUrl;
    private RelativeLayout webviewContainer;
    /**
     * Built the first time it is needed and then reused. updateTongchengButton hides it instead of
     * removing it.
     */
    private CustomImageView tongchengButton;

    private ImageView topbarRightIcon;





    private String tag = MainWebViewFragment.class.getSimpleName();

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The share dialog was built with the host activity, so it is dismissed and dropped here.
     * loadShareInfo's click handler builds a new one on the next click.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != shareDialog) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }


    /**
     * 初始化状态数据
     *
     * @param savedInstanceState
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Order matters here. chromeHelper must exist before JsBridge takes it through
     * getWebChromeHelper. The views must be found before loadParams and applyTopBarStyle touch
     * them. params must be loaded before startDownloadService loads the URL.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chromeHelper = new WebChromeHelper(this);

        // Kept for addWebView, which inflates each page layout with it.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 初始化viewList
        webViews = new ArrayList<>();

        viewFlipper = viewFinder.findView(R.id.viewFlipper);
        webContainer = viewFinder.findView(R.id.rl_webview);
        titleView = viewFinder.findView(R.id.tv_middle_title);
        refreshBtn = (ImageView) view.findViewById(R.id.refresh_btn);
        statusBar = (LinearLayout) view.findViewById(R.id.status_bar);
        rightTextView = (TextView) view.findViewById(R.id.webview_topbar_right_txt);
        rightImage = (ImageView) view.findViewById(R.id.webview_topbar_right);

        // Uses the same id as rightImage, so both fields hold one ImageView. The click listener
        // set in applyTopBarStyle and the one set by showSearchIcon replace each other.
        topbarRightIcon = (ImageView) view.findViewById(R.id.webview_topbar_right);
        backButton = viewFinder.findView(R.id.rl_left);
        retryLayout = viewFinder.findView(R.id.online_error_btn_retry);
        jsBridge = new JsBridge(getWebChromeHelper());
        webviewContainer = viewFinder.findView(R.id.webview_container);
        // A fresh start reads from the fragment arguments, and a recreation reads the saved state
        // written by onSaveInstanceState. Either is used only when the intent URI holds no
        // parameters.
        loadParams(savedInstanceState == null ? getArguments() : savedInstanceState);
        applyTopBarStyle();
        bindClickListeners();
        startDownloadService();
    }


    /**
     * Runs the page setup first: progress drawable, first load and share button. Only then does it
     * start the service, whose action comes from a string resource and which setPackage restricts
     * to this app's package. A failure to start the service is only logged, so the page still
     * loads.
     */
    private void startDownloadService() {
        setProgressStyle();
        loadInitialUrl();
        initShareButton();
        try {
            Intent service = new Intent(getResources().getString(R.string.provider_action)).setPackage(getContext().getPackageName());
            getContext().startService(service);
        } catch (Exception e) {
            LogUtils.e("downloadService", "permission error: " + e.getMessage());
        }
    }


    /**
     * Returns at once without params, leaving the status bar spacer and title as laid out. The
     * spacer is shown only on Lollipop and later, for a main-web page that does not cover the
     * status bar, and is sized to the status bar height. A main-web page also has its back button
     * hidden.
     */
    private void applyTopBarStyle() {
        if (params == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && params.isMainWeb() && !params.isCoverStatusBar()) {
            ViewUtils.setGone(statusBar, false);
            statusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
            // This local shadows the params field inside the block. It copies the height set just
            // above into new RelativeLayout params.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(statusBar.getLayoutParams());
            statusBar.setLayoutParams(params);
        } else {
            ViewUtils.setGone(statusBar, true);
        }

        if (params.isMainWeb()) {
            ViewUtils.setGone(backButton, true);
        }

        // The title and right icon are applied only when the top bar is shown and a title is
        // given. A title of undefined, in any letter case, is shown as empty text.
        if (params.isShowTopBar() && !TextUtils.isEmpty(params.getTitle())) {

            if ("undefined".equalsIgnoreCase(params.getTitle())) {
                titleView.setText("");
            } else {
                titleView.setText(params.getTitle());
            }

            if (params.getTopbarResId() != 0) {
                ViewUtils.setGone(topbarRightIcon, false);
                topbarRightIcon.setImageResource(params.getTopbarResId());
                // The search click is wired only when the arguments carry SettingsData under
                // setting_data. Otherwise the icon shows but does nothing.
                if (getArguments() != null && (getArguments().getSerializable("setting_data") != null) && getArguments().getSerializable("setting_data") instanceof SettingsData) {
                    settingsData = (SettingsData) getArguments().getSerializable("setting_data");
                    topbarRightIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SettingsData.RightItemData search = settingsData.getSearch();
                            if (search == null) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("template", search.getTemplate());
                            bundle.putString("query", search.getQuery());
                            ARouter.getInstance().build(RouteUtils.buildPath(search.getTemplate(), "/home/")).
                                    with(bundle)
                                    .navigation();
                            StatisticManager.getInstance().onEvent("index", "search");
                        }
                    });
                }
            }
        }
    }

    /**
     * The title and the refresh button share onClick, which reloads only in refresh state. The
     * back button goes through processBackLogic so the page can veto it.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBackLogic();
            }
        });

        titleView.setOnClickListener(this);

        refreshBtn.setOnClickListener(this);
        bindRetryListener();
    }

    /**
     * evaluateJavascript is not available before KitKat, so back goes straight to goBackOrFinish
     * there. Otherwise the page's isShouldGoBack is called if it is defined. A value that parses
     * to a JSON object with result 1 keeps the user on the page. An empty value, an unparsable
     * one, a missing result or any other number goes back or finishes. For example, {"result":1}
     * stays and {"result":0} goes back.
     */
    @Override
    public void processBackLogic() {
        if (null == getCurrentWebView()) {
            LogUtils.e(tag, "processBackLogic(): current webview is null");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            goBackOrFinish();
        } else {
            getCurrentWebView().evaluateJavascript("javascript:if(typeof isShouldGoBack =='function'){isShouldGoBack();}", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (StringUtils.isEmpty(value)) {
                        LogUtils.e(tag, "current page not define isShouldGoBack() method");
                        goBackOrFinish();
                        return;
                    }
                    // Starts at 0 so that a parse failure means go back. getInteger can still
                    // leave it null when the key is absent, hence the null check below.
                    Integer result = 0;
                    try {
                        JSONObject resultJson = JSON.parseObject(value);
                        if (resultJson != null) {
                            result = resultJson.getInteger("result");
                        }
                    } catch (Exception e) {
                        LogUtils.e(tag, "processBackLogic parse json exception|| value :" + value);
                    }

                    if (result != null && result == 1) {
                        return;
                    }
                    goBackOrFinish();
                    //非js调用返回的情况
                    LogUtils.e(tag, "js return value is : " + value);
                }
            });
        }
    }

    @Override
    public void openNewPage(String url) {
        WebViewActivity.start(getContext(), url);
    }

    /**
     * canGoBackInWeb also checks the goback parameter of the current URL. A page whose URL carries
     * goback=0 therefore finishes the host activity even when it has history.
     */
    public void goBackOrFinish() {
        if (canGoBackInWeb() && null != getCurrentWebView()) {
            getCurrentWebView().goBack();
        } else {
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
        }
    }


    /**
     * Created lazily because callers may ask for it before or after onViewCreated sets
     * chromeHelper.
     */
    public WebChromeHelper getWebChromeHelper() {
        if (null == chromeHelper) {
            chromeHelper = new WebChromeHelper(this);
        }
        return chromeHelper;
    }

    /**
     * 优先使用intent中uri传递的参数
     *
     * @param savedInstanceState
     */
    private void loadParams(Bundle savedInstanceState) {
        // The parameter receives getArguments() on a fresh start. When the intent supplies the
        // params, visible and shareData keep their defaults, because only the bundle path sets
        // them. progressBar is looked up here, after the activity check, and setProgressStyle and
        // the page callbacks use it.
        if (getActivity() == null) {
            return;
        }

        if (!parseIntentParams(getActivity().getIntent())) {
            params = (WebViewParams) savedInstanceState.getSerializable("params");
            if (params != null) {
                setVisible(params.isMainWeb());
                shareData = params.getShareInfo();
            }
        }
        progressBar = viewFinder.findView(R.id.pb_top);
    }

    /**
     * The share overlay is requested only when the bundle params carried share info.
     */
    private void initShareButton() {
        if (null != shareData) {
            loadShareInfo();
        }
    }

    /**
     * ProductDetailPresenter.checkUserLevel decides asynchronously. Only when it reports true is a
     * 75dp share image added at the vertical centre of the container's right edge, under the
     * overlay key WebView_fragment. The activity check guards against a callback that arrives
     * after the fragment has left its activity. The dialog is built on the first click with
     * createShareListener, and a share_float track event is sent only when shareData has a
     * non-empty id.
     */
    public void loadShareInfo() {
        final ProductDetailPresenter presenter = new ProductDetailPresenter();
        presenter.checkUserLevel(AppComponent.getInstance().getUrlConfig(), new ProductDetailPresenter.UserLevelCallback() {
            @Override
            public void onLevelChecked(boolean flag) {
                if (getActivity() == null) {
                    return;
                }

                if (flag) {
                    CustomImageView detailBtn = new CustomImageView(getActivity());

                    PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(DensityUtils.dp2px(75), DensityUtils.dp2px(75));
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    ImageLoader.getInstance().displayResource(detailBtn, R.drawable.icon_of_share);
                    detailBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getHostActivity() == null) {
                                return;
                            }
                            if (null == shareDialog) {
                                shareDialog = new ShareDialog(getHostActivity());
                                shareDialog.setCallback(createShareListener());
                            }

                            if ((null != shareData) && (!StringUtils.isEmpty(shareData.getId()))) {
                                StatisticTrack track = new StatisticTrack();
                                track.setOtherId(shareData.getId());
                                StatisticManager.getInstance().onTrackEvent("insurance_detail", "share_float", track);
                            }

                            shareDialog.show();
                        }
                    });

                    ViewOverlayHelper.addOverlay("WebView_fragment", webviewContainer, detailBtn, params);
                }
            }
        });
    }


    /**
     * Keeps the listener in shareListener, which onDestroy clears. Each share action needs
     * chromeHelper, its activity and shareData, and records its track event only for a non-empty
     * share id. Dismissing does nothing.
     */
    private ShareDialog.ShareCallback createShareListener() {
        shareListener = new ShareDialog.ShareCallback() {
            @Override
            public void onWechatClick() {
                if (null != chromeHelper && null != chromeHelper.getActivity() && null != shareData) {
                    new ThirdPartShare(chromeHelper.getActivity()).shareToWechat(shareData);
                    if ((null != shareData) && (!StringUtils.isEmpty(shareData.getId()))) {
                        StatisticTrack track = new StatisticTrack();
                        track.setOtherId(shareData.getId());
                        StatisticManager.getInstance().onTrackEvent("insurance_detail", "share_wechat", track);
                    }
                }
            }

            @Override
            public void onMomentClick() {
                if (null != chromeHelper && null != chromeHelper.getActivity() && null != shareData) {
                    new ThirdPartShare(chromeHelper.getActivity()).shareToMoments(shareData);
                    if ((null != shareData) && (!StringUtils.isEmpty(shareData.getId()))) {
                        StatisticTrack track = new StatisticTrack();
                        track.setOtherId(shareData.getId());
                        StatisticManager.getInstance().onTrackEvent("insurance_detail", "share_moments", track);
                    }
                }
            }

            @Override
            public void onDismissClick() {
            }
        };
        return shareListener;
    }

    /**
     * Needs the progressBar found in loadParams, so it runs after loadParams.
     */
    private void setProgressStyle() {
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
    }

    /**
     * @param intent
     * @return url query ---> participate web params
     */
    private boolean parseIntentParams(Intent intent) {
        // Returns true only when the intent has a data URI with a host and a non-empty query
        // parameter that fastjson parses into WebViewParams, and params is set here in that case.
        // A parse error sets params to null and returns false, which lets loadParams fall back to
        // the bundle.
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            if (data == null) {
                return false;
            }

            if (data.getHost() == null) {
                return false;
            }

            String query = data.getQueryParameter("query");
            if (TextUtils.isEmpty(query)) {
                return false;
            }
            try {
                params = JSON.parseObject(query, WebViewParams.class);
                return true;
            } catch (Exception e) {
                params = null;
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Nothing is loaded without params. The host argument is null, so no Host header is added. The
     * bridge object is passed, under JsBridge.WEBVIEW_INTERFACE_NAME, only when isAppPage accepts
     * the start URL.
     */
    private void loadInitialUrl() {
        if (params == null) {
            return;
        }
        currentUrl = params.getUrl();
        loadWebView(null, currentUrl, isAppPage(currentUrl) ? jsBridge : null, JsBridge.WEBVIEW_INTERFACE_NAME);
    }

    /** Only the app's own pages (on app.example, shop.example or a host under them) get the bridge. */
    private static boolean isAppPage(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        // matches tests the whole host. For example, m.shop.example and app.example pass, while
        // myshop.example (no dot before shop) and shop.example.net fail.
        return host != null && host.matches("(.*\\.)?(app|shop)\\.example");
    }

    /**
     * The interface fields must be stored before addWebView, because its setupWebClients reads
     * them. Position -1 appends the new page, which then becomes both the displayed page and the
     * current web view.
     */
    public void loadWebView(String host, String url, Object jsInterfaceObject, String jsInterfaceName) {
        this.jsInterfaceName = jsInterfaceName;
        this.jsInterfaceObject = jsInterfaceObject;
        addWebView(-1);
        setupWebView(host, url);
        updateRefreshButton();
    }

    /**
     * The cache mode is set before the load so that it applies to this load. The pull-refresh flag
     * is taken from the same URL.
     */
    private void setupWebView(String host, String url) {
        setCacheMode(url);
        loadUrlWithHeader(host, url);
        updateTopbarVisibility(url);
        pullRefreshEnabled = WebUrlUtils.isPullRefreshEnabled(url);
    }


    /**
     * Reloads the web view's own URL, not currentUrl. errorShown is cleared first so that
     * onPageStarted does not put the error view straight back.
     */
    protected void bindRetryListener() {
        if (null != retryLayout) {
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getCurrentWebView() == null) {
                        return;
                    }
                    if (!StringUtils.isEmpty(getCurrentWebView().getUrl())) {
                        errorShown = false;
                        getCurrentWebView().loadUrl(getCurrentWebView().getUrl());
                    }
                }
            });
        }
    }


    /**
     * Pairs with resumeWebView. A live layer uses the platform onPause, and only where DeviceUtils
     * allows layer types. Any other page uses CustomWebView.pause. Page tracking ends under the
     * class's simple name.
     */
    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getClass().getSimpleName());
        if (isLiveLayer) {
            if (DeviceUtils.isLayerTypeSupported()) {
                webView.onPause();
            }
        } else {
            if (webView != null) {
                webView.pause();
            }
        }
    }

    /**
     * resumeWebView is the counterpart of the pause in onPause. Page tracking starts under the
     * same simple name it ends with.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();

        IntentFilter filter = new IntentFilter();

        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        PageTracker.onPageStart(getClass().getSimpleName());
    }

    /**
     * The argument is used as a flag. A value of 0 shows webContainer, any other non-empty value
     * hides it, and null or empty leaves it unchanged.
     */
    @Override
    public void setTopBarState(String url) {
        if (!StringUtils.isEmpty(url) && null != webContainer) {
            if ("0".equals(url)) {
                ViewUtils.setGone(webContainer, false);
            } else {
                ViewUtils.setGone(webContainer, true);
            }
        }
    }

    /**
     * Only a visible main-web fragment opens links elsewhere, and a URL containing isTab=1 stays
     * here. For example, visible with ...?isTab=1 returns false.
     */
    @Override
    public boolean shouldOpenInNewPage(String url) {
        return visible && !url.contains("isTab=1");
    }

    /**
     * Reloads the start URL, not the current page. The FreshEvent handler relies on this.
     */
    @Override
    public void reloadPage() {
        if (null != getCurrentWebView()) {
            if (!StringUtils.isEmpty(currentUrl)) {
                getCurrentWebView().safeLoadUrl(currentUrl);
            }
        }
    }

    /**
     * Returns empty text instead of null so that callers such as the FreshEvent handler can test
     * it with isEmpty.
     */
    @Override
    public String getModuleName() {
        if (params == null || StringUtils.isEmpty(params.getModuleName())) {
            return "";
        }
        return params.getModuleName();
    }

    @Override
    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    /**
     * The url argument is ignored.
     */
    @Override
    public void hideRightText(String url) {
        ViewUtils.setGone(getRightTextView(), true);
    }

    /**
     * Does nothing until the bridge exists. The click sends the text shown at click time to
     * doEditShopCart.
     */
    @Override
    public void showRightText(String text) {
        if (null == jsBridge) {
            return;
        }
        ViewUtils.setGone(getRightTextView(), false);
        getRightTextView().setText(text);
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsBridge.doEditShopCart(getRightTextView().getText().toString());
                LogUtils.info(tag, "click right textView");
            }
        });
    }

    /**
     * Sets a new click listener on the shared ImageView that opens url in a new WebViewActivity.
     */
    @Override
    public void showSearchIcon(final String url) {
        ViewUtils.setGone(getRightImage(), false);
        getRightImage().setImageResource(R.drawable.icon_search_main);
        getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(getContext(), url);
            }
        });
    }

    /**
     * Also called at the end of onPageLoaded, so every finished page resumes the web view.
     */
    protected void resumeWebView() {
        if (isLiveLayer) {
            if (DeviceUtils.isLayerTypeSupported()) {
                webView.onResume();
            }
        } else {
            if (webView != null) {
                webView.resume();
            }
        }
    }


    /**
     * A Host header is added only for a non-empty host. The condition reduces to "not visible, or
     * userVisible". A main-web fragment not yet shown skips the load, and setUserVisibleHint later
     * loads currentUrl if the web view still has no URL. The layer type is updated even when the
     * load is skipped.
     */
    public void loadUrlWithHeader(String host, String url) {
        if (webView == null) {
            return;
        }
        Map<String, String> extraHeaders = new HashMap<>();
        if (!TextUtils.isEmpty(host)) {
            extraHeaders.put("Host", host);
        }
        if (!visible || (visible && userVisible)) {
            webView.loadUrl(url, extraHeaders);
        }

        updateLayerType(url);
    }

    /**
     * The layer type and top bar are updated for every URL, including ones intercepted below.
     * Returning true consumes the URL: schema prefixes are left unhandled here, auth URLs go to
     * login, and detail URLs with a usable id are replaced by the app's detail page. Anything else
     * returns false and loads normally, including a detail URL without an id.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        //判断层
        updateLayerType(url);
        updateTopbarVisibility(url);
        if (isSchemaUrl(url)) {
            return true;
        }
        if (isTaobaoAuthUrl(url)) {
            this.pendingLoginUrl = url;
            this.showTaobaoLogin();
            return true;
        } else if (isTaobaoDetailUrl(url)) {
            Uri uri = Uri.parse(url);
            String itemId = uri.getQueryParameter("id");
            // The id must be present, non-empty and not the text null. For example, id=123 loads
            // the shoppingDetail.html page with id=123.
            if (null != itemId && !"null".equals(itemId) && itemId.length() > 0) {
                webView.loadUrl(String.format("https://shop.example/details/shoppingDetail.html?id=%s&type=taobao", new Object[]{itemId}));
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on each page start. The button shows only when isTargetUrl matches and the level_status
     * preference is 1; otherwise an existing button is hidden. It is added to the container once,
     * under its own overlay key. The click listener is set again each time, so it shares the
     * latest url.
     */
    private void updateTongchengButton(final String url) {
        int levelStatus = AppComponent.getInstance().getPreferences().getInt("level_status", 0);
        if (isTargetUrl(url) && levelStatus == 1) {
            if (null == tongchengButton) {
                tongchengButton = new CustomImageView(getActivity());
            }

            ViewUtils.setGone(tongchengButton, false);

            PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(DensityUtils.dp2px(75), DensityUtils.dp2px(75));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            ImageLoader.getInstance().displayResource(tongchengButton, R.drawable.icon_of_share);
            if (tongchengButton.getParent() == null) {
                ViewOverlayHelper.addOverlay("WebView_tongcheng_btn", webviewContainer, tongchengButton, params);
            }
            tongchengButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getHostActivity() == null) {
                        return;
                    }

                    StringBuilder sb = new StringBuilder();

                    // A URL ending in html gets a new query string, and any other URL gets the
                    // parameters appended. For example, .../detail_9.html becomes
                    // .../detail_9.html?refid=...&pnr_code=N, and .../line?id=5 becomes
                    // .../line?id=5&refid=...&pnr_code=N.
                    if (url.endsWith("html")) {
                        sb.append(url).append("?");
                    } else {
                        sb.append(url).append("&");
                    }

                    String cckUid = AppComponent.getInstance().getPreferences().getString("cck_uid", "");
                    // pnr_code is the cck_uid preference turned into an int by UserIdUtils.toInt.
                    int pnrCode = UserIdUtils.toInt(cckUid);

                    sb.append("refid=REF_ID_PLACEHOLDER").append("&pnr_code=").append(pnrCode);

                    final ThirdPartShare thirdPartShare = new ThirdPartShare(getActivity());

                    final ShareData shareInfo = new ShareData();

                    shareInfo.setTitle(webView.getTitle() + "");
                    shareInfo.setUrl(sb.toString());
                    shareInfo.setType(0);

                    if (null == tourismShareDialog) {
                        tourismShareDialog = new ShareDialog(getHostActivity());
                    }
                    // The dialog is reused, but its callback is replaced on every click so that it
                    // shares this click's ShareData.
                    tourismShareDialog.setCallback(new ShareDialog.ShareCallback() {
                        @Override
                        public void onWechatClick() {
                            thirdPartShare.shareToWechat(shareInfo);
                            StatisticManager.getInstance().onEvent("tourism", "share");
                        }

                        @Override
                        public void onMomentClick() {
                            thirdPartShare.shareToMoments(shareInfo);
                            StatisticManager.getInstance().onEvent("tourism", "share");
                        }

                        @Override
                        public void onDismissClick() {

                        }
                    });
                    tourismShareDialog.show();
                }
            });
        } else {
            if (null != tongchengButton) {
                ViewUtils.setGone(tongchengButton, true);
            }
        }
    }

    /**
     * False when there is no web view, no history, or when the current URL forbids going back
     * according to isGoBackAllowed.
     */
    public boolean canGoBackInWeb() {
        return webView != null && webView.canGoBack() && isGoBackAllowed(webView.getUrl());
    }

    /**
     * Does nothing for an empty URL or without a web view. Params that hide the top bar take
     * priority. Otherwise goback=0, or a URL with no host, hides webContainer; for example,
     * about:blank hides it. Every other URL shows it.
     */
    public void updateTopbarVisibility(String url) {
        if (!StringUtils.isEmpty(url) && null != getCurrentWebView()) {

            if (params != null && !params.isShowTopBar()) {
                ViewUtils.setGone(webContainer, true);
            } else if (!isGoBackAllowed(url)) {
                ViewUtils.setGone(webContainer, true);
            } else {
                ViewUtils.setGone(webContainer, false);
            }
        }
    }

    /**
     * 设置webview缓存模式
     */
    public void setCacheMode(String url) {
        // Only URLs that start with http and have a host are considered. The web_cache query
        // value, or null when it is absent, goes to setWebViewCacheMode.
        if (StringUtils.isEmpty(url) || null == getCurrentWebView() || !url.startsWith("http")) {
            return;
        }
        Uri uri = Uri.parse(url);
        String webCahce = "";
        if (uri != null) {
            if (uri.getHost() == null) {
                return;
            }
            webCahce = uri.getQueryParameter("web_cache");
        }
        getCurrentWebView().setWebViewCacheMode(webCahce);
    }

    /**
     * A URL without a host gives false. A missing or empty goback gives true, goback=0 gives
     * false, and any other value, for example goback=1, gives true.
     */
    public boolean isGoBackAllowed(String url) {
        Uri uri = Uri.parse(url);
        String goBack = "";
        if (uri != null) {
            if (uri.getHost() == null) {
                return false;
            }
            goBack = uri.getQueryParameter("goback");
        }
        if (StringUtils.isEmpty(goBack)) {
            // url中不包含goback参数时默认可返回
            return true;
        } else if (goBack.equals("0")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty URL or a missing web view leaves the layer alone. Hardware and software layers are
     * set only where DeviceUtils allows them. Every other URL resets the layer to LAYER_TYPE_NONE
     * and clears isLiveLayer.
     */
    private void updateLayerType(String url) {
        if (TextUtils.isEmpty(url) || webView == null) {
            return;
        }

        if (url.contains(liveLayerKeyword)) { //直播
            if (DeviceUtils.isLayerTypeSupported()) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            isLiveLayer = true;
        } else if (url.contains(softwareLayerKeyword)) { //软件
            if (DeviceUtils.isLayerTypeSupported()) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            isLiveLayer = false;
        } else {
            isLiveLayer = false;
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }


    /**
     * Matches by substring on any of three path fragments; for example, a URL containing
     * youlun/tours matches. An empty URL gives false.
     */
    private boolean isTargetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String[] keywords = {"bustour/detail_", "guoneiyou/line", "youlun/tours"};
        for (String word : keywords) {
            if (url.contains(word)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Both clients share chromeHelper and report back to this fragment. The interface is added
     * only when loadWebView passed a non-null object, so non-app pages get no bridge. Downloads
     * are handed to chromeHelper.
     */
    @SuppressLint("JavascriptInterface")
    private void setupWebClients() {
        webView.setWebViewClient(new WebClient(chromeHelper, this));
        webView.setWebChromeClient(new CustomWebChromeClient(chromeHelper, this));

        if (jsInterfaceObject != null) {
            webView.addJavascriptInterface(jsInterfaceObject, jsInterfaceName);
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                chromeHelper.onDownloadStart(url,
                        userAgent,
                        contentDisposition,
                        mimetype,
                        contentLength);
            }
        });
    }


    /**
     * Nothing is done when chromeHelper or its activity is missing, whatever the request code.
     * Codes 1 to 4 answer the page's pending file chooser. Codes 5 and 6 report uploaded images or
     * video to the page through the bridge.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (null == chromeHelper || null == chromeHelper.getActivity()) {
            return;
        }

        if (1 == requestCode) {
            LogUtils.print("onActivityResult--ACTIVITY_OPEN_FILE_CHOOSER::" + chromeHelper.getUploadMessage());
            if (null == chromeHelper.getUploadMessage()) {
                return;
            }

            // A cancelled or empty result delivers null, so the pending chooser is still answered
            // and the page can open it again.
            Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;

            chromeHelper.getUploadMessage().onReceiveValue(result);
            // Cleared so that the same callback is never called twice.
            chromeHelper.setUploadMessage(null);

        } else if (2 == requestCode) {
            handleFileChooserResult(resultCode, intent);

        } else if (4 == requestCode) {

            Uri uri = null;
            Uri[] uriArr = null;

            // Without an intent, the saved cameraUri is used if there is one; with an intent, its
            // data is used. When neither yields a URI, null is delivered.
            if (intent == null) {
                if (cameraUri != null) {
                    uri = Uri.parse(cameraUri);
                    uriArr = new Uri[]{Uri.parse(cameraUri)};
                }
            } else {
                uri = intent.getData();
                if (uri != null) {
                    uriArr = new Uri[]{uri};
                }
            }

            deliverChosenFile(uri, uriArr);
        } else if (3 == requestCode) {
            Uri uri = null;
            Uri[] uriArr = null;
            if (intent != null && intent.getData() != null) {
                uri = intent.getData();
                uriArr = new Uri[]{uri};
            }
            deliverChosenFile(uri, uriArr);
        } else if (5 == requestCode) {
            // Reports failure, code 1, when there is no list or the list is empty. Otherwise it
            // reports code 0 with the list as a JSON array; for example, a and b give ["a","b"].
            if (null == intent || null == intent.getSerializableExtra("mUploadSuccessImgs")) {
                jsBridge.callBack(JsBridge.PICK_PHOTO, 1, null);
            } else {
                List<String> uriList = null;
                uriList = (List<String>) intent.getSerializableExtra("mUploadSuccessImgs");
                if (null != uriList && uriList.size() > 0) {
                    JSONArray result = new JSONArray();
                    result.addAll(uriList);
                    jsBridge.callBack(JsBridge.PICK_PHOTO, 0, result.toJSONString());
                } else {
                    jsBridge.callBack(JsBridge.PICK_PHOTO, 1, null);
                }
            }
        } else if (6 == requestCode) {
            // Same contract as code 5, reported under TAKE_VIDEO.
            if (null == intent || null == intent.getSerializableExtra("mUploadSuccessImgs")) {
                jsBridge.callBack(JsBridge.TAKE_VIDEO, 1, null);
            } else {
                List<String> uriList = null;
                uriList = (List<String>) intent.getSerializableExtra("mUploadSuccessImgs");
                if (null != uriList && uriList.size() > 0) {
                    JSONArray result = new JSONArray();
                    result.addAll(uriList);
                    jsBridge.callBack(JsBridge.TAKE_VIDEO, 0, result.toJSONString());
                } else {
                    jsBridge.callBack(JsBridge.TAKE_VIDEO, 1, null);
                }
            }
        }
    }


    /**
     * Before Lollipop, the single-URI upload message is answered with uri; from Lollipop on, the
     * path callback is answered with uriArr. Either one is cleared after use, and a null value
     * reports that nothing was chosen.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    /** Hands the chosen file to the page's waiting file chooser, once. */
    private void deliverChosenFile(Uri uri, Uri[] uriArr) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (null != chromeHelper.getUploadMessage()) {
                chromeHelper.getUploadMessage().onReceiveValue(uri);
                chromeHelper.setUploadMessage(null);
            }
        } else if (null != chromeHelper.getFilePathCallback()) {
            chromeHelper.getFilePathCallback().onReceiveValue(uriArr);
            chromeHelper.setFilePathCallback(null);
        }
    }

    /**
     * parseResult turns the result code and intent into the URI array, or null on cancel. The
     * callback is then cleared.
     */
    private void handleFileChooserResult(int resultCode, Intent intent) {
        if (null == chromeHelper.getFilePathCallback()) {
            return;
        }
        chromeHelper.getFilePathCallback().onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        chromeHelper.setFilePathCallback(null);
    }

    /**
     * The try lets the EventBus unregister and the bridge teardown run even if releasing the web
     * view throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AlibcTradeSDK.destory();
        try {
            releaseWebView();
            shareListener = null;
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        EventBus.getDefault().unregister(this);
        if (null != jsBridge) {
            jsBridge.destroy();
        }
    }

    /**
     * The web view is removed from its parent before release. Setting the field to null makes
     * later calls through getCurrentWebView see no page, and their null checks then skip the work.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.clearCache(false);
            webView.clearHistory();
            WebViewDatabase.getInstance(getContext()).clearFormData();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            if (null != webView) {
                webView.removeAllViews();
                webView.release();
                webView = null;
            }
        }
    }

    /**
     * Inflates a new page layout and wires the pull handler, the optional custom header and the
     * clients. It then inserts the page after position in both webViews and the flipper, keeping
     * their indexes aligned, and displays it. For example, position 0 inserts at index 1, and -1
     * appends. Errors are only logged.
     */
    public void addWebView(int position) {
        try {
            View layout = inflater.inflate(R.layout.webview, viewFlipper, false);
            pullRefreshView = (PullRefreshView) layout.findViewById(R.id.pull_refresh_view);
            pullRefreshView.setPtrHandler(this);

            webView = (CustomWebView) layout.findViewById(R.id.webview);

            if (useCustomHeader) {
                CustomImageView imageView = new CustomImageView(getActivity());
                imageView.setBackgroundResource(R.drawable.header_img_pull_refresh);
                pullRefreshView.setHeaderView(imageView);
            }

            setupWebClients();

            synchronized (viewFlipper) {


                if (position != -1) {
                    webViews.add(position + 1, webView);
                    viewFlipper.addView(layout, position + 1);
                } else {
                    webViews.add(webView);
                    viewFlipper.addView(layout);
                }
                viewFlipper.setDisplayedChild(viewFlipper.indexOfChild(layout));
            }


        } catch (Exception ex) {
            LogUtils.warn(ex.getMessage());
        }

    }


    @Override
    public ViewFlipper getViewFlipper() {
        return viewFlipper;
    }

    @Override
    public CustomWebView getCurrentWebView() {
        return webView;
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Progress restarts at 0. The bar is shown only when WebUrlUtils allows it for the start URL
     * in params, not the page URL. While errorShown holds, the error view stays and the flipper
     * stays hidden.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        updateTongchengButton(url);
        progressBar.setProgress(0);
        if (WebUrlUtils.isShowProgress(params.getUrl())) {
            showProgressBar(progressBar);
        }
        if (errorShown) {
            showErrorView();
            hideFlipper();
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap bitmap) {
    }

    private void showFlipper() {
        if (null != getViewFlipper()) {
            ViewUtils.setGone(getViewFlipper(), false);
        }
    }

    /**
     * Resets the monitor for each finished page and attaches the chrome helper's listener again.
     */
    private void resetPageMonitor() {
        if (webViewMonitor != null) {
            webViewMonitor.reset();
            webViewMonitor.setListener(getWebChromeHelper().getMonitorListener());
        }
    }

    /**
     * An error reported during the load keeps the error view up. Otherwise the finish steps run
     * and the page is shown.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (errorShown) {
            showErrorView();
            hideFlipper();
        } else {
            onPageLoaded();
            hideErrorView();
            showFlipper();
        }
    }

    /**
     * For a live layer, a script plays each video marked autoplay and enters fullscreen for those
     * whose fullScreen attribute is true. Then the pull refresh ends, progress goes to 100 and the
     * bar hides, and the title and top bar follow the loaded URL. Finally the params' runJs is run
     * and the web view is resumed.
     */
    private void onPageLoaded() {
        resetPageMonitor();
        if (isLiveLayer) {
            webView.safeLoadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){  if(videos[i].autoplay){  videos[i].play();   if(videos[i].getAttribute('fullScreen') == 'true'){\n" +
                    "      videos[i].webkitEnterFullscreen();              }\n" +
                    " } } } )(); ");
        }
        if (pullRefreshView != null) {
            pullRefreshView.refreshComplete();
        }
        progressBar.setProgress(100);
        hideProgressBar(progressBar);
        updateTitle();
        if (webView != null) {
            updateTopbarVisibility(webView.getUrl());
        }
        if (null != params.getRunJs()) {
            getWebChromeHelper().runJs(params.getRunJs(), true);
        }
        resumeWebView();
    }

    /**
     * With no web view the button is hidden; otherwise it shows only in refresh state.
     */
    private void updateRefreshButton() {
        if (null != refreshBtn && null == getCurrentWebView()) {
            ViewUtils.setGone(refreshBtn, true);
            return;
        }
        if (isRefreshState()) {
            ViewUtils.setGone(refreshBtn, false);
        } else {
            ViewUtils.setGone(refreshBtn, true);
        }
    }

    /**
     * errorShown changes only when retryLayout exists.
     */
    private void hideErrorView() {
        if (null != retryLayout) {
            errorShown = false;
            ViewUtils.setGone(retryLayout, true);
        }
    }

    protected void showErrorView() {
        if (null != retryLayout) {
            errorShown = true;
            ViewUtils.setGone(retryLayout, false);
        }
    }

    /**
     * A title of undefined, in any letter case, and blank titles are shown as empty text.
     */
    private void updateTitle() {
        if (null != titleView && getCurrentWebView() != null) {
            if ("undefined".equalsIgnoreCase(getCurrentWebView().getTitle())) {
                titleView.setText("");
            } else {
                titleView.setText(isBlankTitle(getCurrentWebView().getTitle()) ? "" : getCurrentWebView().getTitle());
            }

        }
    }

    /**
     * Empty titles and titles containing static/user/noticeDetails count as blank. For example, a
     * title holding that path is shown as empty.
     */
    private boolean isBlankTitle(String title) {
        if (StringUtils.isEmpty(title)) {
            return true;
        }
        if (title.contains("static/user/noticeDetails")) {
            return true;
        }
        return false;
    }

    /**
     * The bar follows the page's load progress from 0 to 100.
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    /**
     * Tests the web view's own title but shows the title passed in. Without a current web view,
     * the NullPointerException leads to empty text.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (null != titleView) {
            try {
                if ("undefined".equalsIgnoreCase(getCurrentWebView().getTitle())) {
                    titleView.setText("");
                } else {
                    titleView.setText(isBlankTitle(getCurrentWebView().getTitle()) ? "" : title);
                }
            } catch (NullPointerException e) {
                titleView.setText("");
            }
        }
    }

    /**
     * DialogInterface methods; neither has any effect.
     */
    @Override
    public void cancel() {

    }

    @Override
    public void dismiss() {

    }

    /**
     * Opens the URI with ACTION_VIEW. If that throws, for example when no app handles the scheme,
     * a dialog tells the user. Its message is picked by prefix: one for alipay: or alipays:, one
     * for weixin:, and a generic one otherwise.
     */
    @Override
    public void openExternalApp(String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        } catch (Exception e) {
            String error = "Unknown Error";
            if (uri.startsWith("alipay:") || uri.startsWith("alipays:")) {
                error = "未检测到支付宝客户端，请安装后重试";
            } else if (uri.startsWith("weixin:")) {
                error = "未检测到微信客户端，请安装后重试";
            }

            new AlertDialog.Builder(getContext()).setMessage(error).setNegativeButton("确定", null).show();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {

    }

    /**
     * Every reported error shows the retry view and hides the flipper. errorShown then keeps the
     * error view up through onPageFinished.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String url) {
        showErrorView();
        hideFlipper();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    private void hideFlipper() {
        if (null != getViewFlipper()) {
            ViewUtils.setGone(getViewFlipper(), true);
        }
    }

    /**
     * Pulling is refused unless the page URL enabled it. Otherwise PtrDefaultHandler allows it
     * only when the content cannot scroll further up.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (!pullRefreshEnabled) {
            return false;
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    /**
     * The refresh ends in onPageLoaded, which calls refreshComplete.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        reloadCurrentPage();
    }

    /**
     * Removes a backIn=1 parameter before reloading, and &backIn=1 is checked first. For example,
     * ?a=1&backIn=1 becomes ?a=1, ?backIn=1&a=1 becomes ?a=1, and a lone ?backIn=1 is removed
     * together with its question mark. The trimmed URL is used only when none is found.
     */
    private void reloadCurrentPage() {
        String url = getCurrentWebView().getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String procUrl = url.trim();

        if (url.contains("&backIn=1")) {
            procUrl = url.replaceAll("&backIn=1", "");
        } else if (url.contains("?backIn=1&")) {
            procUrl = url.replaceAll("backIn=1&", "");
        } else if (url.contains("?backIn=1")) {
            procUrl = url.replaceAll("\\?backIn=1", "");
        }

        LogUtils.info(tag, "处理后的url：" + procUrl);
        getCurrentWebView().safeLoadUrl(procUrl);
    }

    /**
     * 用户登录状态监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AccountEvent event) {
        // Posting to the web view runs the bridge call on its message queue. Both outcomes report
        // through the LOGOUT callback, with code 0 for a login success and 1 for a failure. Other
        // events are ignored.
        if (webView == null || jsBridge == null) {
            return;
        }

        switch (event) {
            case LOGIN_SUCCESS:
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        jsBridge.callBack(JsBridge.LOGOUT, 0, "");
                    }
                });
                break;

            case LOGIN_FAILED:
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        jsBridge.callBack(JsBridge.LOGOUT, 1, "");
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * When a visible main-web fragment is shown and its web view has no URL yet, the web view gets
     * currentUrl; this covers the load that loadUrlWithHeader skipped. A web view that already has
     * a page calls cctClientRefresh if the page defines it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setUserVisible(isVisibleToUser);
        if (isVisibleToUser && visible && null != getCurrentWebView() && !StringUtils.isEmpty(currentUrl) && userVisible) {
            if (StringUtils.isEmpty(getCurrentWebView().getUrl())) {
                getCurrentWebView().loadUrl(currentUrl);
            } else { //普通刷新
                getCurrentWebView().safeLoadUrl("javascript:if(typeof cctClientRefresh ==\"function\"){cctClientRefresh();}\n");
            }
        }
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * Reloads the start page when this fragment's module name is listed in the event. For example,
     * module home with event names mine and home reloads. An empty module name or a null list does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FreshEvent event) {
        String currentModule = getModuleName();
        if (StringUtils.isEmpty(currentModule)) {
            return;
        }
        String[] moduleName = event.getModuleName();
        if (null == moduleName) {
            return;
        }
        boolean isExist = false;
        for (int i = 0; i < moduleName.length; i++) {
            if (currentModule.equals(moduleName[i])) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            reloadPage();
        }
    }

    /**
     * State 2 from WebUrlUtils for the start URL means refresh state; params must be set.
     */
    public boolean isRefreshState() {
        return WebUrlUtils.getButtonState(params.getUrl()) == 2;
    }

    /**
     * Both the refresh button and the title reload the current page, and only in refresh state
     * with a non-empty URL.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.refresh_btn || id == R.id.tv_middle_title) {
            if (isRefreshState() && null != getCurrentWebView() && !StringUtils.isEmpty(getCurrentWebView().getUrl())) {
                getCurrentWebView().safeLoadUrl(getCurrentWebView().getUrl());
            }
        }
    }

    /**
     * params is saved under the key that loadParams reads back. setting_data uses the key
     * applyTopBarStyle looks for, though that method reads it from the arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("params", params);
        outState.putSerializable("setting_data", settingsData);
    }

    /**
     * The parameter shadows the params field. Each JSParams event is passed to the page as method,
     * code and value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final JSParams params) {
        if (jsBridge == null || params == null) {
            return;
        }
        jsBridge.callBack(params.getMethod(), params.getCode(), params.getValue());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Must be set before a request code 4 result arrives without an intent.
     */
    public void setCameraUri(String cameraUri) {
        this.cameraUri = cameraUri;
    }

    /**
     * The web view is the scrollable view handed to ViewHelper.
     */
    @Override
    public View getScrollableView() {
        return webView;
    }

    /**
     * Configured detailHosts are matched as substrings anywhere in the URL. The two built-in hosts
     * are tried only when that list is missing or empty.
     */
    private boolean isTaobaoDetailUrl(String url) {
        if (null != url && url.length() > 0) {
            SettingsData settings = AppComponent.getInstance().getSettingsManager().getSettingsData();
            List<String> detailHosts;
            if (null != settings && null != settings.detailHosts) {
                detailHosts = settings.detailHosts;
            } else {
                detailHosts = null;
            }

            if (null != detailHosts && detailHosts.size() > 0) {
                Iterator iterator = detailHosts.iterator();

                while (iterator.hasNext()) {
                    String host = (String) iterator.next();
                    if (url.contains(host)) {
                        return true;
                    }
                }
            } else if (url.contains("detail.m.tmall.com") || url.contains("item.taobao.com")) {
                return true;
            }
        }

        return false;
    }

    /**
     * A switch value of 1 turns interception off. With config present, only its authUrls are
     * matched as substrings, and an empty list matches nothing. The built-in oauth host is tried
     * only when settings or config are missing.
     */
    private boolean isTaobaoAuthUrl(String url) {
        if (null != url && url.length() > 0) {
            SettingsData settings = AppComponent.getInstance().getSettingsManager().getSettingsData();
            if (null != settings && null != settings.config) {
                if (settings.config.getTAOBAO_LOGIN_SWITCH() == 1) {
                    return false;
                }

                List<String> authUrls = settings.config.getAuthUrls();
                if (null != authUrls && authUrls.size() > 0) {
                    Iterator iterator = authUrls.iterator();

                    while (iterator.hasNext()) {
                        String host = (String) iterator.next();
                        if (url.contains(host)) {
                            return true;
                        }
                    }
                }
            } else if (url.contains("oauth.m.taobao.com")) {
                return true;
            }
        }

        return false;
    }

    /**
     * On success, the intercepted URL is loaded in the current web view. A failure leaves the page
     * where it was.
     */
    private void showTaobaoLogin() {
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code) {
                if (null != pendingLoginUrl) {
                    webView.loadUrl(pendingLoginUrl);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * A URL matches when it starts with one of the configured SCHEMA_URLS; without that config,
     * nothing matches. On a match, shouldOverrideUrlLoading returns true and loads nothing.
     */
    private boolean isSchemaUrl(String url) {
        if (null != url && url.length() > 0) {
            ConfigData cfg = AppComponent.getInstance().getSettingsManager().getConfigData();
            List<String> schemas = null;
            if (null != cfg && null != cfg.getCLIENT()) {
                schemas = cfg.getCLIENT().getSCHEMA_URLS();
            }

            if (null != schemas && schemas.size() > 0) {
                Iterator iterator = schemas.iterator();

                while (iterator.hasNext()) {
                    String sch = (String) iterator.next();
                    if (url.indexOf(sch) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes effect only for web views added afterwards.
     */
    public void setHeaderCustom(boolean custom) {
        this.useCustomHeader = custom;
    }
}
