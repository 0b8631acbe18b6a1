/*
 * Robolectric tests of the product page's first tab, which is opened through ShopRun and checked
 * against the data a StandInServer starts with. Each test starts its own server in setUp. In
 * tearDown it removes ShopRun's group-buying fragment, then stops the server, then ends the app
 * process, so no state carries into the next test. The first test goes through the coupon, the
 * shop link and the SKU result. The second changes the product's stock in the server's data before
 * the page opens, then marks the coupon as received on the server side.
 */
package com.priletor.microshop.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calravo.chuchutui.AppRun;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.sku.bean.SerializableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;

/**
 * The goods tab: the product's buttons, its coupon, its shop's page and the SKU chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTabTest {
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
     * Returns the current text of a TextView in the fragment's view. getView must be non-null, and
     * ShopRun.tab waits for that before it returns the fragment.
     */
    private static String text(GoodsDetailFragment goods, int id) {
        return ((TextView) goods.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void receivesTheCouponOnceOpensTheShopAndShowsTheChosenSku() throws Exception {
        ProductDetailActivity product = ShopRun.openFirstProduct();
        GoodsDetailFragment goods = ShopRun.tab(product, 0, GoodsDetailFragment.class);
        assertEquals("火热抢购中", text(goods, R.id.goods_status));
        assertEquals(View.VISIBLE, goods.getView().findViewById(R.id.goods_cart).getVisibility());
        assertEquals("a seller's share button", View.VISIBLE, goods.getView().findViewById(R.id.goods_seller).getVisibility());
        // The coupon label is filled after the tab is shown, so the test polls for up to 5000 ms
        // instead of asserting at once.
        assertTrue(AppRun.runUntil(() -> "领券立减5元".equals(text(goods, R.id.goods_coupon)), 5000));

        goods.getView().findViewById(R.id.goods_coupon).performClick();
        assertTrue(AppRun.runUntil(() -> "已领取".equals(text(goods, R.id.goods_coupon)), 5000));
        // The server keeps received coupons under a key of the form "1001/501". Its first part
        // matches the uid that ShopRun writes to the preferences, so this confirms the click
        // reached the server for this user.
        assertTrue(server.data().getAsJsonObject("shop").getAsJsonObject("coupons_received").has("1001/501"));

        goods.getView().findViewById(R.id.goods_shop).performClick();
        // startNext returns the activity the click launched. The shop page opens as a
        // WebViewActivity whose "query" extra carries the shop's address.
        Activity shop = AppRun.startNext();
        assertEquals(WebViewActivity.class, shop.getClass());
        assertTrue(shop.getIntent().getStringExtra("query").contains("https://h5.app.example/shop/s-77.html"));

        // A LinkedHashMap keeps the two attributes in the order they are put, which is the same
        // order as attr_keys below.
        Map<String, String> attrs = new LinkedHashMap<>();
        attrs.put("颜色", "橙色");
        attrs.put("规格", "5斤");
        SerializableMap chosen = new SerializableMap();
        chosen.setMap(attrs);
        Intent result = new Intent().putExtra("mSelectedAttrMap", chosen)
                .putExtra("attr_keys", new ArrayList<>(Arrays.asList("颜色", "规格"))).putExtra("mSelectedBuyNum", 2);
        // Delivers the SKU choice as an activity result with request code 0, RESULT_OK, the chosen
        // map, the keys and a quantity of 2. The goods tab then shows both values followed by ×2.
        shadowOf(product).callOnActivityResult(0, Activity.RESULT_OK, result);
        assertEquals("已选：橙色 5斤 ×2", text(goods, R.id.goods_sku));
    }

    @Test
    public void aSoldOutProductShowsNoButtonsAndASecondReceiptIsRefused() throws Exception {
        // The stock is set to 0 in the server's data before the page opens, so the first load
        // already sees a sold-out product.
        server.data().getAsJsonObject("shop").getAsJsonObject("products").getAsJsonObject("g1")
                .getAsJsonObject("product").addProperty("stocks", 0);
        ProductDetailActivity product = ShopRun.openFirstProduct();
        GoodsDetailFragment goods = ShopRun.tab(product, 0, GoodsDetailFragment.class);
        assertEquals(View.VISIBLE, goods.getView().findViewById(R.id.goods_sold_out).getVisibility());
        assertEquals(View.GONE, goods.getView().findViewById(R.id.goods_buy).getVisibility());
        assertEquals(View.GONE, goods.getView().findViewById(R.id.goods_seller).getVisibility());

        assertTrue(AppRun.runUntil(() -> "领券立减5元".equals(text(goods, R.id.goods_coupon)), 5000));
        // The coupon is marked as received on the server after its label is shown but before the
        // click. The client still offers it, and the server's refusal is what the test observes.
        server.data().getAsJsonObject("shop").getAsJsonObject("coupons_received").addProperty("1001/501", true);
        goods.getView().findViewById(R.id.goods_coupon).performClick();
        assertTrue(AppRun.runUntil(() -> "已经领过了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refusal leaves the coupon label unchanged.
        assertEquals("领券立减5元", text(goods, R.id.goods_coupon));
    }
}
