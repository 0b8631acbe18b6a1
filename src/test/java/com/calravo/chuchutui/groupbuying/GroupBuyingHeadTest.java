/*
 * Tests the group-buying tab's head through GroupRun, which opens the tab and closes it again
 * after each test, against a fresh StandInServer. Helpers edit the server's group_buying data
 * before the tab opens. levelZero sets user c-1001's sale, level and apply status, and
 * rotationBanners adds two top_rotation entries. Results are awaited with AppRun.runUntil because
 * the head fills in as answers arrive. server.hold and server.release delay a path so that its
 * answer comes after the others. firstStartAfterLogIn runs the full start and log-in with a
 * one-tab config, so the tab's data can arrive before the user level.
 */
package com.calravo.chuchutui.groupbuying;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.adapter.GroupBuyingTabAdapter;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhouwei.mzbanner.MZBannerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.WeChatApp;

/** The group-buying tab's head: the user's card, the add-price hint it enables, and the banner. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyingHeadTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        GroupRun.closeTab();
        server.stop();
        AppRun.endProcess();
    }

    /** The server's figures of user c-1001 at level 0, with sales of 100 and the given apply status. */
    private void levelZero(String applyStatus) {
        // Mutates the server's objects in place. Entries for c-1001 must already exist under
        // heads, level_info and statuses, or a getAsJsonObject returns null and the next call
        // throws.
        JsonObject store = server.data().getAsJsonObject("group_buying");
        JsonObject head = store.getAsJsonObject("heads").getAsJsonObject("c-1001");
        head.addProperty("sale", "100");
        head.getAsJsonObject("level_info").addProperty("level_info", "0");
        store.getAsJsonObject("statuses").getAsJsonObject("c-1001").addProperty("apply_status", applyStatus);
    }

    /** The tab's data with two rotation banners. */
    private void rotationBanners() {
        // Each query value is a JSON string holding JSON, hence the double escaping. The index's
        // top_rotation is replaced with exactly these two entries.
        server.data().getAsJsonObject("group_buying").getAsJsonObject("index").add("top_rotation", new Gson().fromJson(
                "[{\"img_url\":\"https://img.app.example/media/p1.jpg\",\"template\":\"WEB\",\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/b1.html\\\"}\"},"
                        + "{\"img_url\":\"https://img.app.example/media/p2.jpg\",\"template\":\"WEB\",\"query\":\"{\\\"url\\\":\\\"https://h5.app.example/b2.html\\\"}\"}]", JsonArray.class));
    }

    @Test
    public void cardShowsTheLevelZeroHintItsLinksAndTips() throws Exception {
        levelZero("1");
        View root = GroupRun.openTab().getView();
        // The hint view may not exist yet when the wait starts, so the null check comes first
        // inside the condition.
        assertTrue("the hint from the status", AppRun.runUntil(() -> root.findViewById(R.id.tv_head_up) != null
                && ((TextView) root.findViewById(R.id.tv_head_up)).getText().toString().contains("298.0"), 5000));
        assertTrue(server.requests().contains("POST main-api.example/inner/layer/status"));

        root.findViewById(R.id.tv_tip1).performClick();
        Activity bonus = AppRun.startNext();
        assertEquals(WebViewActivity.class, bonus.getClass());
        // The bonus page's web_url must arrive exactly as given, including goback=0.
        assertEquals("https://h5.shop.example/app/static/shoppingMall/bonus.html?goback=0", bonus.getIntent().getStringExtra("web_url"));

        root.findViewById(R.id.tv_mark).performClick();
        // The tips are a framework DialogFragment, so they are looked up in the activity's
        // framework FragmentManager, not the support one, under the tag simpleDialog.
        android.app.FragmentManager dialogs = ((Activity) root.getContext()).getFragmentManager();
        assertTrue("the tips", AppRun.runUntil(() -> dialogs.findFragmentByTag("simpleDialog") != null
                && ((DialogFragment) dialogs.findFragmentByTag("simpleDialog")).getDialog().isShowing(), 2000));
    }

    /** The screen made anew (as when it turns) with the tips up: they close rather than show the default layout with dead buttons. */
    @Test
    public void tipsCloseWhenTheScreenIsMadeAnew() throws Exception {
        View root = GroupRun.openTab().getView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.group_buying_viewpager);
        // The wait lets the pages exist before the tips open, so the recreate below happens with a
        // fully set-up tab.
        assertTrue("the pages", AppRun.runUntil(() -> pager.getAdapter() != null, 5000));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the pages' delayed set-up done
        root.findViewById(R.id.tv_mark).performClick();
        Activity home = (Activity) root.getContext();
        assertTrue("the tips", AppRun.runUntil(() -> home.getFragmentManager().findFragmentByTag("simpleDialog") != null, 2000));
        // Robolectric's ActivityController is read from the shadow's private controller field and
        // used to recreate the same activity. The new instance's fragment manager must end up
        // without the simpleDialog fragment.
        android.app.FragmentManager dialogs = ((org.robolectric.android.controller.ActivityController<?>) org.robolectric.util.ReflectionHelpers
                .getField(shadowOf(home), "controller")).recreate().get().getFragmentManager();
        assertTrue(AppRun.runUntil(() -> dialogs.findFragmentByTag("simpleDialog") == null, 2000));
    }

    /** The first start after log-in, the tab answering before the user level; the head's view once the level is let through. */
    private View firstStartAfterLogIn() throws Exception {
        AppRun.grantPermissions();
        // A config with the single bottom tab GROUP_BUYING in GroupRun.MODULE, so getItem(0) below
        // is that tab.
        AppComponent.getInstance().getPreferences().putString("tab_config",
                "{\"tab_info\":{\"bottom_tab\":[{\"title\":\"Group\",\"template\":\"GROUP_BUYING\",\"module\":\"" + GroupRun.MODULE + "\"}]}}");
        // Holding /user/level keeps the level answer back until the head has asked for its
        // figures, which the fullnum request in the wait shows.
        server.hold("/user/level");
        MainActivity home = (MainActivity) AppRun.logIn(AppRun.startApp(), WeChatApp.install(server, "o-wx-1001"));
        Fragment tab = ((MainPagerAdapter) home.getViewPager().getAdapter()).getItem(0);
        assertTrue("the head asked before the user level came", AppRun.runUntil(() -> tab.getView() != null
                && tab.getView().findViewById(R.id.tv_m_sales) != null && server.requests().contains("GET main-api.example/mryt/fullnum/get"), 5000));
        // Released only after the wait succeeds, so the level arrives after the head is already on
        // screen.
        server.release("/user/level");
        return tab.getView();
    }

    private static String text(View root, int id) {
        // Throws if no view has this id or if the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The head shows the user's figures and hint all the same. */
    @Test
    public void headOfTheFirstStartAfterLogInShowsTheUsersFigures() throws Exception {
        View root = firstStartAfterLogIn();
        // Without levelZero, the server's default figures for this user apply: sales of 750 and a
        // hint containing 250.0.
        assertTrue(AppRun.runUntil(() -> "750".equals(text(root, R.id.tv_m_sales)) && text(root, R.id.tv_head_up).contains("250.0"), 5000));
    }

    /** With rotation banners too: the card under them shows the user's figures and the hint from the status. */
    @Test
    public void bannerHeadOfTheFirstStartAfterLogInShowsTheUsersFigures() throws Exception {
        rotationBanners();
        levelZero("1");
        View root = firstStartAfterLogIn();
        // Checked at once rather than awaited: the banner head is already visible when
        // firstStartAfterLogIn returns.
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_head_banner).getVisibility());
        assertTrue(AppRun.runUntil(() -> "100".equals(text(root, R.id.tv_m_sales)) && text(root, R.id.tv_head_up).contains("298.0"), 5000));
    }

    @Test
    public void tomorrowsTabShowsTheAddPriceHintToAUserWithAStatus() throws Exception {
        // Apply status 0 here, unlike the 1 that the card-hint tests use.
        levelZero("0");
        GroupBuyingFragment tab = GroupRun.openTab();
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.group_buying_viewpager);
        // tomorrowTitleView is read statically from the adapter, and the wait is for it to become
        // non-null.
        assertTrue(AppRun.runUntil(() -> pager.getAdapter() != null && GroupBuyingTabAdapter.tomorrowTitleView != null, 5000));
        // The user status must be saved in preferences under user_status_info_key before the title
        // is tapped, since the hint is checked right after.
        assertTrue("the status kept", AppRun.runUntil(() -> !AppComponent.getInstance().getPreferences().getString("user_status_info_key", "").isEmpty(), 5000));

        // The 明日团 title that is shown, the hint under it.
        View title = (View) ((CommonNavigator) ((MagicIndicator) tab.getView().findViewById(R.id.group_buying_magicIndicator)).getNavigator()).getPagerTitleView(1);
        assertEquals("明日团", ((TextView) title).getText().toString());
        title.performClick();
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hint != null && hint.isShowing());
        int[] at = new int[2];
        title.getLocationInWindow(at);
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) hint.getContentView().getRootView().getLayoutParams();
        // The popup sits at the title's left edge, directly below it. Its x equals the title's
        // window x, and its y equals the title's window y plus its height.
        assertArrayEquals(new int[] {at[0], at[1] + title.getHeight()}, new int[] {place.x, place.y});
        pager.setCurrentItem(0);
        // Switching the pager to page 0 must close the hint.
        assertFalse(hint.isShowing());
    }

    @Test
    public void rotationBannerReplacesTheBrandPromiseAndOpensItsPage() throws Exception {
        rotationBanners();
        // A refresh (as a new user's level asks for) comes before the tab's data.
        server.hold("/chuchutui/v1/index");
        View root = GroupRun.openTab().getView();
        EventBus.getDefault().post(new FreshEvent(GroupRun.MODULE));
        server.release("/chuchutui/v1/index");
        assertTrue(AppRun.runUntil(() -> root.findViewById(R.id.banner_group_buying_header) != null, 5000));
        MZBannerView<?> banner = (MZBannerView<?>) root.findViewById(R.id.banner_group_buying_header);
        // The banner adapter's count must equal the two rotation entries.
        assertEquals(2, banner.getViewPager().getAdapter().getCount());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_brand_promise).getVisibility());

        // Clicks child 0 of the banner pager; the expected query is the first entry's b1 page.
        banner.getViewPager().getChildAt(0).performClick();
        Activity page = AppRun.startNext();
        assertEquals(WebViewActivity.class, page.getClass());
        assertEquals("{\"url\":\"https://h5.app.example/b1.html\"}", page.getIntent().getStringExtra("query"));
    }
}
