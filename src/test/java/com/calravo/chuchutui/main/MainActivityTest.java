/*
 * Starts the app from the splash with a signed-in user and the three-tab TABS setting, then checks
 * how MainActivity turns that setting and server data into bottom-bar items and pages. The checks
 * cover one item and one page per configured tab, the home tab's inner pager built from the
 * server's home_tabs, routing by template, and server-driven extras such as the cart badge, user
 * level prefs, the update dialog, the train banner, skin icons, mall categories and held-back web
 * links. Prefs and server data are set in setUp or before start(), because the app reads them
 * while starting.
 */
package com.calravo.chuchutui.main;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.home.HomeFragment;
import com.calravo.chuchutui.home.HomeNewFragment;
import com.calravo.chuchutui.main.skin.SkinEvent;
import com.calravo.chuchutui.skin.SkinService;
import com.calravo.chuchutui.splash.SplashActivity;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.calravo.chuchutui.webview.webviewFragment.MainWebViewFragment;
import com.calravo.core.utils.file.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.widget.bottombar.BottomBarItemView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen from the app's start (logged in), with the tabs of the kept settings: a web
 * page, the home tab and the cart page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The three bottom tabs, in order: a WEB category tab at 0 (the only one with both icon_name
     * and checked_icon_name, which the skin tests use), CCT_HOME at 1 and a WEB cart tab at 2.
     * Each query is a JSON string nested in the JSON, hence the double escaping.
     */
    private static final String TABS = "{\"tab_info\":{\"bottom_tab\":["
            + "{\"title\":\"Category\",\"template\":\"WEB\",\"module\":\"TOP_CATEGORY\",\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/category.html\\\"}\",\"icon_name\":\"cat.png\",\"checked_icon_name\":\"cat_on.png\"},"
            + "{\"title\":\"Home\",\"template\":\"CCT_HOME\",\"module\":\"CHUCHUTUI_HOME\",\"query\":\"{}\"},"
            + "{\"title\":\"Cart\",\"template\":\"WEB\",\"module\":\"SHOP_CART\",\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/cart.html\\\"}\"}]}}";
    private StandInServer server;
    /**
     * The app's own preference store: login and tab settings are written here before start(), and
     * the values the app stores from the server are read back from it.
     */
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        AppRun.grantPermissions();
        prefs = AppComponent.getInstance().getPreferences();
        prefs.putString("uid", "1001");
        prefs.putString("token", "t-1001");
        prefs.putString("tab_config", TABS);
        // Two inner home tabs, Picks and New; some tests change this array before or after start()
        // and check that the home pager follows it.
        server.data().add("home_tabs", new Gson().fromJson("[{\"title\":\"Picks\",\"template\":\"WEB\",\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/picks.html\\\"}\"},"
                + "{\"title\":\"New\",\"template\":\"WEB\",\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/new.html\\\"}\"}]", JsonArray.class));
    }

    @After
    public void tearDown() {
        server.stop();
        AppRun.endProcess();
    }

    /**
     * Waits up to 10 s for the splash to finish, then takes the activity it started; the cast
     * fails the test if that is not the main screen.
     */
    private MainActivity start() throws InterruptedException {
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        assertTrue(AppRun.runUntil(splash::isFinishing, 10000));
        return (MainActivity) AppRun.startNext();
    }

    /**
     * Reads the page at index from the main pager's adapter rather than from the views.
     */
    private Fragment page(MainActivity main, int index) {
        return ((MainPagerAdapter) main.getViewPager().getAdapter()).getItem(index);
    }

    /**
     * Page 0 must be a web fragment, page 2's params must carry the cart url and SHOP_CART module,
     * and page 1 must be a HomeFragment named by its module.
     */
    @Test
    public void oneTabAndPageForEachConfiguredTab() throws Exception {
        MainActivity main = start();
        assertEquals(3, main.getBottomBar().getChildCount());
        assertEquals("Home", main.getBottomBar().getItemView(1).getTitleView().getText().toString());
        WebViewParams cart = (WebViewParams) page(main, 2).getArguments().getSerializable("params");
        assertTrue(page(main, 0) instanceof MainWebViewFragment);
        assertEquals("https://h5.app.example/cart.html", cart.getUrl());
        assertEquals("SHOP_CART", cart.getModuleName());
        HomeFragment home = (HomeFragment) page(main, 1);
        assertEquals("CHUCHUTUI_HOME", home.getModuleName());

        // Clicking the Home item must move the pager and select the item at once; only the home
        // fragment's inner pager loads later, so only that is polled.
        main.getBottomBar().getItemView(1).performClick();
        assertEquals(1, main.getViewPager().getCurrentItem());
        assertTrue(main.getBottomBar().getItemView(1).isSelected());
        assertTrue(AppRun.runUntil(() -> home.getView() != null && ((android.support.v4.view.ViewPager) home.getView()
                .findViewById(com.calravo.chuchutui.R.id.home_viewpager)).getAdapter() != null, 5000));
        // Two inner pages are expected, one per home_tabs entry, and the home tabs must have been
        // fetched with a GET of top_tab.
        assertEquals(2, ((android.support.v4.view.ViewPager) home.getView().findViewById(com.calravo.chuchutui.R.id.home_viewpager))
                .getAdapter().getCount());
        assertTrue(server.requests().contains("GET ads-api.example/tabapp/v1/top_tab"));
    }

    /**
     * After the home pager loads, the server's second home tab is removed. A route with template
     * SHOP_CART and query CHUCHUTUI_HOME must then select the cart tab (index 2) and make the home
     * module reload, leaving one inner page.
     */
    @Test
    public void templateOpensItsTabAndItsQueryRefreshesTheModuleNamed() throws Exception {
        MainActivity main = start();
        HomeFragment home = (HomeFragment) page(main, 1);
        assertTrue(AppRun.runUntil(() -> home.getView() != null && ((android.support.v4.view.ViewPager) home.getView()
                .findViewById(com.calravo.chuchutui.R.id.home_viewpager)).getAdapter() != null, 5000));
        server.data().getAsJsonArray("home_tabs").remove(1);
        // The main screen is single-task: the route reaches the one already open.
        ARouter.getInstance().build("/home/").withString("template", "SHOP_CART").withString("query", "CHUCHUTUI_HOME").navigation(main);
        // Robolectric only records the started intent, so it is taken and handed to onNewIntent by
        // hand.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, main.getViewPager().getCurrentItem());
        assertTrue(AppRun.runUntil(() -> ((android.support.v4.view.ViewPager) home.getView()
                .findViewById(com.calravo.chuchutui.R.id.home_viewpager)).getAdapter().getCount() == 1, 5000));
    }

    /**
     * A Live entry with template LIVE and no query is put in front of the two WEB entries. The
     * loop then expects each title, Live included, to show a page whose url is the host path built
     * from its lower-cased title.
     */
    @Test
    public void eachHomeTitleOpensItsOwnPage() throws Exception {
        JsonArray tabs = new Gson().fromJson("[{\"title\":\"Live\",\"template\":\"LIVE\"}]", JsonArray.class);
        tabs.addAll(server.data().getAsJsonArray("home_tabs"));
        server.data().add("home_tabs", tabs);
        MainActivity main = start();
        main.getBottomBar().getItemView(1).performClick();
        HomeFragment home = (HomeFragment) page(main, 1);
        assertTrue(AppRun.runUntil(() -> home.getView() != null && ((android.support.v4.view.ViewPager) home.getView()
                .findViewById(com.calravo.chuchutui.R.id.home_viewpager)).getAdapter() != null, 5000));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.getView().findViewById(com.calravo.chuchutui.R.id.home_viewpager);
        com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator titles = (com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator)
                ((com.calravo.tabindicator.magicIndicator.MagicIndicator) home.getView().findViewById(com.calravo.chuchutui.R.id.home_indicator)).getNavigator();
        // Asking for a title one past the page count must give null, so there are no more titles
        // than pages.
        assertNull("a title a page", titles.getPagerTitleView(pager.getAdapter().getCount()));
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            android.widget.TextView title = (android.widget.TextView) titles.getPagerTitleView(i);
            title.performClick();
            // The page is read at the pager's current item right after the click, so the click
            // must move the pager at once.
            WebViewParams shown = (WebViewParams) ((MainPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getArguments().getSerializable("params");
            assertEquals(title.getText().toString(), "https://h5.app.example/" + title.getText().toString().toLowerCase() + ".html", shown.getUrl());
        }
    }

    /**
     * NATIVE graphics mode gives real measurement and text bounds, which the badge size and
     * position checks below need.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cartCountUserLevelAndUpdateComeFromTheServer() throws Exception {
        // The user record carries the cart count, cck_uid, identity and user_type; once the user
        // info arrives the app must store them in prefs, with level_status 1 for this user. The
        // upgrade entry must lead to a dialog titled with its version_name.
        JsonObject user = server.find("users", "uid", "1001");
        user.addProperty("goodscart_num", 4);
        user.addProperty("cck_uid", "c-1001");
        user.addProperty("identity", 2);
        user.addProperty("user_type", 3);
        prefs.putString("WX_USER_INFO_KEY", "{\"openid\":\"o-wx-1001\",\"unionid\":\"u-wx-1001\",\"nickname\":\"Wang\"}");
        server.data().add("upgrade", new Gson().fromJson("{\"version_name\":\"2.0\",\"desc\":\"New\",\"url\":\"https://dl.app.example/app.apk\"}", JsonObject.class));
        MainActivity main = start();
        // cck_uid is polled first as the sign that the user info has been stored; the other prefs
        // are then read without waiting.
        assertTrue(AppRun.runUntil(() -> "c-1001".equals(prefs.getString("cck_uid", "")), 5000));
        assertEquals(1, prefs.getInt("level_status", 0));
        assertEquals(2, prefs.getInt("identity", 0));
        assertEquals(3, prefs.getInt("user_type", 0));
        com.priletor.core.widget.badge.BadgeView badge = main.getBottomBar().getItemView(2).getBadge();
        // The cart item (index 2) badge must show 4, be visible and have a width before its
        // geometry is checked.
        assertTrue("drawn when the count comes", AppRun.runUntil(() -> "4".equals(badge.getText().toString()) && badge.isShown() && badge.getWidth() > 0, 5000));
        android.graphics.Rect drawn = new android.graphics.Rect();
        assertTrue(badge.getGlobalVisibleRect(drawn));
        // A global visible width equal to the badge's own width means no parent clips it.
        assertEquals("not cut off", badge.getWidth(), drawn.width());
        android.graphics.Rect text = new android.graphics.Rect();
        android.graphics.Rect icon = new android.graphics.Rect();
        badge.getPaint().getTextBounds("4", 0, 1, text);
        float stroke = badge.getResources().getDisplayMetrics().density;
        // With density d the stroke is d pixels on each side, so the visible box must exceed the
        // digit's text bounds by more than 2d in both width and height; at d = 2 that is more than
        // 4 px.
        assertTrue("the digit clear of the 1 dp stroke", drawn.width() > text.width() + 2 * stroke && drawn.height() > text.height() + 2 * stroke);
        main.getBottomBar().getItemView(2).getIconView().getGlobalVisibleRect(icon);
        // The badge box must contain the point at the icon's top-right corner.
        assertTrue("over the icon's top-right corner", drawn.contains(icon.right, icon.top));
        // The update dialog appears some time after start, so the test polls for it before reading
        // its title.
        assertTrue(AppRun.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * The main_train view must appear with the user's train title, and clicking it must start the
     * same intent as a shared train: the NATIVE_CONVERSATION template and a TrainShareMinpBean
     * with train_id 42 under train_share.
     */
    @Test
    public void trainOfTheUserShowsAndOpensAsASharedTrainDoes() throws Exception {
        android.widget.TextView train = (android.widget.TextView) start().findViewById(com.calravo.chuchutui.R.id.main_train);
        assertTrue(AppRun.runUntil(train::isShown, 5000));
        assertEquals("Group course: the first sale", train.getText().toString());
        train.performClick();
        android.content.Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("NATIVE_CONVERSATION", next.getStringExtra("template"));
        assertEquals(42, ((com.priletor.imgroupchat.thirdparty.model.TrainShareMinpBean) next.getSerializableExtra("train_share")).getTrain_id());
    }

    /**
     * Writes 4x4 PNGs named like the Category tab's two icon names into the cache skin folder,
     * then posts a successful SkinEvent. The icon is checked right after the post, so the test
     * expects the handler to run during post.
     */
    @Test
    public void skinEventReplacesTheIconsOfTabsThatHaveBoth() throws Exception {
        MainActivity main = start();
        BottomBarItemView category = main.getBottomBar().getItemView(0);
        Object before = category.getIconView().getDrawable();
        File skin = new File(FileUtils.getCacheDirPath(main), "skin");
        skin.mkdirs();
        for (String name : new String[]{"cat.png", "cat_on.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(skin, name))) {
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        SkinEvent event = new SkinEvent();
        event.setSkinFileSucces(true);
        EventBus.getDefault().post(event);
        assertNotSame(before, category.getIconView().getDrawable());
    }

    /**
     * The setting is replaced with a single NEW_SHOPPING_MALL tab. Its page must be a
     * HomeNewFragment whose inner pager is built from the server's shop_categories, fetched with a
     * GET of shop/category; one WEB category gives one page with its url.
     */
    @Test
    public void shoppingMallTabShowsTheServersCategories() throws Exception {
        prefs.putString("tab_config", "{\"tab_info\":{\"bottom_tab\":[{\"title\":\"Mall\",\"template\":\"NEW_SHOPPING_MALL\",\"module\":\"NEW_SHOPPING_MALL\","
                + "\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/mall.html\\\"}\"}]}}");
        server.data().add("shop_categories", new Gson().fromJson("[{\"title\":\"Food\",\"template\":\"WEB\",\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/food.html\\\"}\"}]", JsonArray.class));
        HomeNewFragment mall = (HomeNewFragment) page(start(), 0);
        assertTrue(AppRun.runUntil(() -> mall.getView() != null && ((android.support.v4.view.ViewPager) mall.getView()
                .findViewById(com.calravo.chuchutui.R.id.home_viewpager)).getAdapter() != null, 5000));
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) mall.getView().findViewById(com.calravo.chuchutui.R.id.home_viewpager);
        assertEquals(1, pages.getAdapter().getCount());
        // instantiateItem returns the fragment the pager holds at position 0, whose arguments
        // carry the page params.
        WebViewParams food = (WebViewParams) ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getArguments().getSerializable("params");
        assertEquals("https://h5.app.example/food.html", food.getUrl());
        assertTrue(server.requests().contains("GET ads-api.example/tabapp/v1/shop/category"));
    }

    /**
     * Builds a zip with the two Category icons under skin/, serves it as skin.zip and puts its MD5
     * and a begin and end time into the setting's skin entry. The app must start SkinService,
     * which, run here by hand, downloads the zip, unpacks it into the cache skin folder and swaps
     * the icon.
     */
    @Test
    public void skinOfTheSettingsIsDownloadedUnpackedAndShownOnTheTabs() throws Exception {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            for (String name : new String[]{"cat.png", "cat_on.png"}) {
                out.putNextEntry(new java.util.zip.ZipEntry("skin/" + name));
                android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        server.uploads().put("skin.zip", zip.toByteArray());
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(zip.toByteArray())) {
            // %02X gives two upper-case hex digits per byte, for example byte 0x0a gives "0A", so
            // the 16-byte digest becomes 32 characters.
            md5.append(String.format("%02X", b));
        }
        JsonObject settings = new Gson().fromJson(TABS, JsonObject.class);
        settings.getAsJsonObject("tab_info").add("skin", new Gson().fromJson("{\"download\":\"https://img.app.example/media/skin.zip\",\"md5\":\""
                + md5 + "\",\"begin_time\":0,\"end_time\":4102444800}", JsonObject.class));
        server.data().add("settings", settings);
        MainActivity main = start();
        Object before = main.getBottomBar().getItemView(0).getIconView().getDrawable();

        android.content.Intent skin = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SkinService.class.getName(), skin.getComponent().getClassName());
        // Robolectric only records the service start, so the service is created here and given one
        // start command.
        org.robolectric.Robolectric.buildService(SkinService.class, skin).create().startCommand(0, 1);
        // The drawables are compared by reference, so any new drawable object counts as the skin
        // being shown.
        assertTrue(AppRun.runUntil(() -> main.getBottomBar().getItemView(0).getIconView().getDrawable() != before, 5000));
        assertTrue(server.requests().contains("GET img.app.example/media/skin.zip"));
        assertTrue(new File(FileUtils.getCacheDirPath(main), "skin/cat_on.png").exists());
    }

    /**
     * A config with one SCHEMA_URLS prefix: the category web view's client must consume links
     * under that prefix and start nothing, while any other link starts an activity that carries it
     * as web_url, and the config must come from a GET of the config endpoint.
     */
    @Test
    public void configOfTheStartHoldsBackTheWebPagesLinksToItsSchemaUrls() throws Exception {
        server.data().add("config", new Gson().fromJson("{\"CLIENT\":{\"SCHEMA_URLS\":[\"https://h5.app.example/hold/\"]}}", JsonObject.class));
        MainWebViewFragment category = (MainWebViewFragment) page(start(), 0);
        // The web view is created some time after the page starts, so it is polled for.
        assertTrue(AppRun.runUntil(() -> category.getCurrentWebView() != null, 5000));
        android.webkit.WebView web = category.getCurrentWebView();
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://h5.app.example/hold/page.html"));
        assertNull("held back", app.getNextStartedActivity());
        client.shouldOverrideUrlLoading(web, "https://h5.app.example/other.html");
        assertEquals("https://h5.app.example/other.html", app.getNextStartedActivity().getStringExtra("web_url"));
        assertTrue(server.requests().contains("GET config-api.example/chuchutui/v1/config"));
    }
}
