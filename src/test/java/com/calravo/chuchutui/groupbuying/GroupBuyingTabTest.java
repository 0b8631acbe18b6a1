/*
 * Robolectric tests of the group-buying tab, each opening it through GroupRun against a fresh
 * StandInServer. One test checks the pager's product pages, the brand-promise header and the
 * requests the tab sends. The other checks that removing the tab clears the adapter's static
 * tomorrow title. tearDown reverses the opening: tab first, then the server, then the app process.
 */
package com.calravo.chuchutui.groupbuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.adapter.GroupBuyingTabAdapter;
import com.calravo.chuchutui.groupbuying.productlist.GroupProductListFragment;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GroupBuyingTabTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        // The tab is removed and GroupRun's static state reset before the server stops, so the
        // next test starts with no tab and no held title or hint.
        GroupRun.closeTab();
        server.stop();
        AppRun.endProcess();
    }

    @Test
    public void showsOneProductPageForEachTitleWithAnAddressAndTheBrandPromiseHead() throws Exception {
        GroupBuyingFragment tab = GroupRun.openTab();
        View root = tab.getView();
        ViewPager pager = (ViewPager) root.findViewById(R.id.group_buying_viewpager);
        assertTrue("tabs loaded", AppRun.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 5000));

        // The pager makes one page per title that has an address, so this count of 2 fails if a
        // title lacking one gets a page.
        assertEquals("the title without an address is left out", 2, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof GroupProductListFragment);
        assertTrue(server.requests().contains("GET promo-api.example/chuchutui/v1/index"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_brand_promise).getVisibility());
        // The figures arrive after the tabs, so this polls for up to 5000 ms for the sales text to
        // read 750 instead of reading it once.
        assertTrue("the card's figures", AppRun.runUntil(() -> "750".equals(((TextView) root.findViewById(R.id.tv_m_sales)).getText().toString()), 5000));
        assertTrue("the rolling news", AppRun.runUntil(() -> server.requests().contains("POST main-api.example/mryt/horse/race"), 5000));
    }

    /** The tab gone, the tomorrow tab's title (and the screen it was made in) is no longer held. */
    @Test
    public void aClosedTabLeavesNoTomorrowTitleHeld() throws Exception {
        GroupBuyingFragment tab = GroupRun.openTab();
        assertTrue("the titles", AppRun.runUntil(() -> GroupBuyingTabAdapter.tomorrowTitleView != null, 5000));
        // The fragment is removed directly rather than through GroupRun.closeTab, which nulls
        // tomorrowTitleView itself; only this way does the null check show that the tab's own
        // removal lets go of the title.
        tab.getFragmentManager().beginTransaction().remove(tab).commitNowAllowingStateLoss();
        assertNull(GroupBuyingTabAdapter.tomorrowTitleView);
    }
}
