/*
 * Robolectric tests of one group-buying product page: how its list pages, how a row's prices
 * depend on the user's identity, the markup dialog's limit and decimals, and where a row's taps
 * lead. Every test opens the tab through GroupRun and reaches the first page's list with
 * firstPage. firstPage waits for each stage in turn (pager, page view, first rows) and lays the
 * list out so row holders exist. Server data is changed before the tab opens, because the first
 * load reads it.
 */
package com.calravo.chuchutui.groupbuying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.groupbuying.productlist.GroupProductListFragment;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GroupProductListTest {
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

    /** The first tab's product list, once its first page is shown. */
    static RecyclerView firstPage(GroupBuyingFragment tab) throws InterruptedException {
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.group_buying_viewpager);
        assertTrue("tabs loaded", AppRun.runUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 5000));
        GroupProductListFragment page = (GroupProductListFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue("page shown", AppRun.runUntil(() -> page.getView() != null, 5000));
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.group_product_list_recyclerview);
        // The footer row counts as one item, so a count above 1 means at least one product from
        // the first page has been bound.
        assertTrue("first page", AppRun.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1, 5000));
        // Without measuring and laying out the list, RecyclerView binds no rows and
        // findViewHolderForAdapterPosition in the tests would return null; 1080 by 800 pixels
        // leaves room for the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        return list;
    }

    @Test
    public void loadsThreeProductsAPageAndTheNextPageAtTheEndOfTheList() throws Exception {
        RecyclerView list = firstPage(GroupRun.openTab());
        // A page holds 3 products, and the trailing footer makes the count 4.
        assertEquals("3 products and the footer", 4, list.getAdapter().getItemCount());

        // Scrolling 20000 pixels, far past the end, reaches the footer and asks for the next page;
        // a count of 5 means that page added one product.
        list.scrollBy(0, 20000);
        assertTrue("second page", AppRun.runUntil(() -> list.getAdapter().getItemCount() == 5, 5000));
        assertTrue(server.requests().contains("GET ads.adviser.example/chuchutui/v1/group/today"));
    }

    @Test
    public void aRowOfANonMemberShowsTheGroupPriceWithoutCostOrCommissionAndItsCountDown() throws Exception {
        // Setting identity 0 on user 1001 before the tab opens makes the first load treat the user
        // as a non-member; the other tests keep the server's default and see member prices.
        server.find("users", "uid", "1001").addProperty("identity", 0);
        RecyclerView list = firstPage(GroupRun.openTab());
        View row = list.findViewHolderForAdapterPosition(0).itemView;

        assertEquals("赣南脐橙 5斤", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("团购价：", ((TextView) row.findViewById(R.id.lowest_price_des_tv)).getText().toString());
        assertEquals("¥19.9", ((TextView) row.findViewById(R.id.lowest_price_tv)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.cck_price_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ad_price_tv).getVisibility());
        // Only the fixed prefix, with its two spaces, is checked, since the remaining time changes
        // while the test runs.
        assertTrue(((TextView) row.findViewById(R.id.count_down_tv)).getText().toString().startsWith("距团购结束  "));
    }

    @Test
    public void setsAMarkupCutToTheMinimumPriceAndTwoDecimalsThatTheTeamTextAdds() throws Exception {
        RecyclerView list = firstPage(GroupRun.openTab());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("最低零售价：", ((TextView) row.findViewById(R.id.lowest_price_des_tv)).getText().toString());
        assertEquals("a member sees base price plus commission", "12.5", ((TextView) row.findViewById(R.id.cck_price_tv)).getText().toString());
        row.findViewById(R.id.set_price_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText markup = (EditText) dialog.findViewById(R.id.add_price_et);

        // 30 is over the 19.9 minimum price, so the field is reset to 19.9 and a toast explains
        // the limit.
        markup.setText("30");
        assertEquals("no markup over the minimum price", "19.9", markup.getText().toString());
        assertEquals("超过上限，加价不能超过该商品的价格哟~", ShadowToast.getTextOfLatestToast());
        // Input past two decimals is cut, not rounded: 3.456 becomes 3.45, the team price is 19.9
        // + 3.45 = 23.35, and the earning of 8.45 is 5.00 above the markup alone.
        markup.setText("3.456");
        assertEquals("3.45", markup.getText().toString());
        assertEquals("23.35", ((TextView) dialog.findViewById(R.id.tv_group_price)).getText().toString());
        assertEquals("8.45", ((TextView) dialog.findViewById(R.id.tv_earn_price)).getText().toString());

        // Confirming saves the markup; the success toast comes asynchronously, so it is polled,
        // and the dialog must be closed by then.
        dialog.findViewById(R.id.confirm_tv).performClick();
        assertTrue(AppRun.runUntil(() -> "加价成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!dialog.isShowing());
        // The first group button opens a dialog with the row's photos and puts the team text on
        // the clipboard, which must now carry the saved 23.35 price.
        row.findViewById(R.id.group_btn1_tv).performClick();
        assertTrue(AppRun.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_photos) != null, 5000));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue("the team's price is the minimum plus the markup", clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("团购价：¥23.35\n"));
        // Draining the main looper runs tasks still queued from the dialog while the tab exists,
        // before tearDown removes it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aRowOpensItsPicturesItsDetailAndItsSalesAwardPage() throws Exception {
        View row = firstPage(GroupRun.openTab()).findViewHolderForAdapterPosition(0).itemView;
        android.widget.GridView grid = (android.widget.GridView) row.findViewById(R.id.img_grid_view);
        // The row's grid shows one cell per picture; tapping the second must start the photo
        // browser at index 1 with the full list of URLs.
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        android.content.Intent photos = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getIntExtra(PhotoBrowserActivity.EXTRA_INDEX, -1));
        assertEquals("https://img.app.example/media/p5.jpg", photos.getStringArrayListExtra(PhotoBrowserActivity.EXTRA_URLS).get(1));

        row.findViewById(R.id.jump_product_detail_ll).performClick();
        android.app.Activity detail = AppRun.startNext();
        assertEquals(ProductDetailActivity.class, detail.getClass());
        // The detail screen receives the product id as a JSON query string.
        assertEquals("{\"product_id\":\"g1\"}", detail.getIntent().getStringExtra("query"));

        row.findViewById(R.id.sales_award_tv).performClick();
        android.app.Activity award = AppRun.startNext();
        // The award page opens at the award URL followed by an empty query.
        assertEquals("https://h5.app.example/award.html?", award.getIntent().getStringExtra("web_url"));
    }
}
