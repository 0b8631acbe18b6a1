/*
 * Robolectric tests of the product page's second tab, which lists materials from the StandInServer
 * data. The row at position 0 belongs to another user and the row at position 1 to the logged-in
 * user. materials waits for the list to fill and lays it out so that view holders exist for both
 * rows, and QrPromoteTest reuses it. started only reads the next intent the app recorded, without
 * creating its activity. The first test drives each row action in turn and checks intents, the
 * clipboard, toasts and the server's data. The second test checks that the photo browser keeps its
 * index across recreation.
 */
package com.priletor.microshop.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calravo.chuchutui.AppRun;
import com.priletor.basebusiness.photobrow.view.PhotoBrowserActivity;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The material tab: a product's materials, and what their rows do.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialTabTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void tearDown() {
        ShopRun.close();
        server.stop();
        AppRun.endProcess();
    }

    /**
     * Position 1 holds the material tab because ShopRun's default user is a seller. Once the
     * adapter reports at least one item, the list is measured and laid out at 1080 by 3000 px.
     * Without a layout pass, findViewHolderForAdapterPosition finds no bound rows.
     */
    static RecyclerView materials(ProductDetailActivity product) throws InterruptedException {
        MaterialFragmentNew tab = ShopRun.tab(product, 1, MaterialFragmentNew.class);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.material_list);
        assertTrue("materials loaded", AppRun.runUntil(() -> list.getAdapter().getItemCount() > 0, 5000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    /**
     * Takes the next Intent that the shadow application recorded. No activity is created from it,
     * so intents aimed outside the app can be checked too.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void copiesBrowsesPlaysPromotesAndDeletesOnlyTheUsersOwnMaterial() throws Exception {
        RecyclerView list = materials(ShopRun.openFirstProduct());
        assertEquals(2, list.getAdapter().getItemCount());
        View other = list.findViewHolderForAdapterPosition(0).itemView;
        View own = list.findViewHolderForAdapterPosition(1).itemView;
        // A row holding another user's material hides the delete control.
        assertEquals("another user's material", View.GONE, other.findViewById(R.id.rl_op_delete).getVisibility());

        // A click on the text copies it to the clipboard and shows a toast.
        other.findViewById(R.id.tv_context).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("真的很甜！赣南脐橙 5斤 只要19.9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        GridView images = (GridView) other.findViewById(R.id.img_grid_view);
        // getView builds a fresh cell for position 1, the second image, and clicks it. The browser
        // intent must then carry index 1.
        images.getAdapter().getView(1, null, images).performClick();
        Intent browser = started();
        assertEquals(PhotoBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(1, browser.getIntExtra(PhotoBrowserActivity.EXTRA_INDEX, -1));

        // The video opens through an ACTION_VIEW intent whose data is the media address.
        own.findViewById(R.id.fl_video).performClick();
        Intent video = started();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://img.app.example/media/promo.mp4", video.getDataString());

        // Promote opens QrPromoteActivity with g1, the id of the first product in the server's
        // data.
        other.findViewById(R.id.tv_op_promote).performClick();
        Intent promote = started();
        assertEquals(QrPromoteActivity.class.getName(), promote.getComponent().getClassName());
        assertEquals("g1", promote.getStringExtra(QrPromoteActivity.EXTRA_PRODUCT_ID));

        own.findViewById(R.id.rl_op_delete).performClick();
        // The delete goes through the server, and the list drops to one row once the server
        // answers. The server's materials then lose m2 and keep m1, so only the user's own
        // material was removed.
        assertTrue(AppRun.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(server.data().getAsJsonObject("shop").getAsJsonArray("materials").toString().contains("\"m2\""));
        assertTrue(server.data().getAsJsonObject("shop").getAsJsonArray("materials").toString().contains("\"m1\""));
    }

    @Test
    public void thePhotoBrowserKeepsThePictureTheUserTurnedToWhenTheScreenTurns() throws Exception {
        RecyclerView list = materials(ShopRun.openFirstProduct());
        GridView images = (GridView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_grid_view);
        images.getAdapter().getView(0, null, images).performClick();
        // The browser is built from the recorded intent and set up by hand, because started does
        // not create it.
        ActivityController<PhotoBrowserActivity> browser = Robolectric.buildActivity(PhotoBrowserActivity.class, started()).setup();
        ((ViewGroup) browser.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(1, browser.get().getIndex());
        // recreate runs the destroy and create cycle of a configuration change such as a screen
        // turn, and the index must survive it.
        browser.recreate();
        assertEquals("the second picture", 1, browser.get().getIndex());
    }
}
