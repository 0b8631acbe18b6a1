/*
 * Drives the app from launch to a shown product page, and fetches that page's tabs, for the tests
 * in this package. openFirstProduct writes a logged-in user and a two-entry bottom bar into the
 * preferences, and runs the splash screen through to the main screen. It then selects the second
 * bottom tab and keeps that tab's fragment in openTab, which close later removes, so tests call
 * close in tearDown. Every wait is a bounded AppRun.runUntil poll whose result is asserted with a
 * message, so a step that never completes fails at that step.
 */
package com.priletor.microshop.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.productlist.GroupProductListFragment;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;
import com.calravo.chuchutui.main.MainActivity;
import com.calravo.chuchutui.main.MainPagerAdapter;
import com.calravo.chuchutui.splash.SplashActivity;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

/**
 * Opens a product page the way the app does: a logged-in user starts the app with a home tab and a
 * group-buying tab configured, a tap on the main screen's bottom bar shows the group-buying tab,
 * which lists its products, and a row's product link routes to the product page through its
 * template.
 */
final class ShopRun {
    /**
     * Set by openFirstProduct and cleared by close. Because it is static, it outlives a test
     * unless close runs.
     */
    private static GroupBuyingFragment openTab;

    private ShopRun() {
    }

    static void close() {
        // getFragmentManager is null once the fragment is detached. commitNowAllowingStateLoss
        // removes it at once, even after the activity's state has been saved.
        if (openTab != null && openTab.getFragmentManager() != null) {
            openTab.getFragmentManager().beginTransaction().remove(openTab).commitNowAllowingStateLoss();
        }
        openTab = null;
    }

    /** The product page of the group-buying tab's first product, once its tabs are shown. */
    static ProductDetailActivity openFirstProduct() throws InterruptedException {
        AppRun.grantPermissions();
        // The uid 1001 is the user record the tests look up in the server's data. The cck_uid
        // c-1001 is what the server stores as a new material's user_id.
        AppComponent.getInstance().getPreferences().putString("uid", "1001");
        AppComponent.getInstance().getPreferences().putString("token", "t-1001");
        AppComponent.getInstance().getPreferences().putString("cck_uid", "c-1001");
        // Bottom entry 1 is the GROUP_BUYING tab, which the getItemView(1) click below selects.
        AppComponent.getInstance().getPreferences().putString("tab_config", "{\"tab_info\":{\"bottom_tab\":["
                + "{\"title\":\"Home\",\"template\":\"CCT_HOME\",\"module\":\"CHUCHUTUI_HOME\"},"
                + "{\"title\":\"Group\",\"template\":\"GROUP_BUYING\",\"module\":\"GROUP_BUYING\"}]}}");
        SplashActivity splash = AppRun.launch(SplashActivity.class).get();
        // The splash must finish itself, within 10000 ms, before the main screen is taken as the
        // next started activity.
        assertTrue("splash finished", AppRun.runUntil(splash::isFinishing, 10000));
        MainActivity home = (MainActivity) AppRun.startNext();
        home.getBottomBar().getItemView(1).performClick();
        // The cast holds because position 1 is the group-buying entry configured above.
        openTab = (GroupBuyingFragment) ((MainPagerAdapter) home.getViewPager().getAdapter()).getItem(1);
        assertTrue("tab shown", AppRun.runUntil(() -> openTab.getView() != null, 5000));
        ViewPager pager = (ViewPager) openTab.getView().findViewById(R.id.group_buying_viewpager);
        assertTrue("tabs loaded", AppRun.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 5000));
        // instantiateItem returns the fragment of the inner pager's first page, creating it if
        // needed.
        GroupProductListFragment page = (GroupProductListFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue("page shown", AppRun.runUntil(() -> page.getView() != null, 5000));
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.group_product_list_recyclerview);
        // At least two rows must be present before the first row is used.
        assertTrue("first page", AppRun.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 5000));
        // Laid out at 1080 by 800 px so that the first row has a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jump_product_detail_ll).performClick();
        Activity next = AppRun.startNext();
        assertEquals(ProductDetailActivity.class, next.getClass());
        ProductDetailActivity product = (ProductDetailActivity) next;
        ViewPager tabs = (ViewPager) product.findViewById(com.priletor.microshop.R.id.pd_viewpager);
        // The page counts as loaded once its tab pager has an adapter and is visible.
        assertTrue("product loaded", AppRun.runUntil(() -> tabs.getAdapter() != null && tabs.getVisibility() == View.VISIBLE, 5000));
        return product;
    }

    /** The product page's tab at the position, once its view is made. */
    static <T extends Fragment> T tab(ProductDetailActivity product, int position, Class<T> type) throws InterruptedException {
        ViewPager tabs = (ViewPager) product.findViewById(com.priletor.microshop.R.id.pd_viewpager);
        // instantiateItem returns the fragment at the position, creating it if the pager has not.
        // Its view may still be null, hence the wait.
        Fragment tab = (Fragment) tabs.getAdapter().instantiateItem(tabs, position);
        assertTrue("tab shown", AppRun.runUntil(() -> tab.getView() != null, 5000));
        // type.cast throws ClassCastException when the tab at this position is a different
        // fragment class. That is how callers assert the tab order.
        return type.cast(tab);
    }
}
