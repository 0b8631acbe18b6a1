/*
 * Robolectric tests of the product page as a whole. They cover the requests it sends while
 * loading, the number of tabs shown to a seller and to a non-seller, and the customer-service chat
 * reached from the goods tab. Each test opens the page through ShopRun against a fresh
 * StandInServer, and tearDown closes both. The server's user records can be edited with find
 * before the page opens, which is how the second test makes the user a non-seller.
 */
package com.priletor.microshop.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchutui.AppRun;
import com.calravo.imlib.ui.chat.ChatActivity;
import com.priletor.microshop.R;
import com.priletor.microshop.productdetail.activity.view.ProductDetailActivity;
import com.priletor.microshop.productdetail.fragment.view.GoodsDetailFragment;
import com.priletor.microshop.productdetail.fragment.view.MaterialFragmentNew;
import com.priletor.microshop.productdetail.fragment.view.ProductCommentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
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

    @Test
    public void loadsTheProductWithItsFourRequestsAndShowsGoodsMaterialAndCommentTabs() throws Exception {
        ProductDetailActivity product = ShopRun.openFirstProduct();

        // Each entry is a method plus host and path, in the form the server records them. The page
        // must have sent all four, in any order.
        for (String request : new String[]{"GET product.app.example/product/detail", "POST user.app.example/user/level",
                "GET product.app.example/product/button_style", "GET status.app.example/product/status"}) {
            assertTrue(request, server.requests().contains(request));
        }
        ViewPager tabs = (ViewPager) product.findViewById(R.id.pd_viewpager);
        // A seller gets three tabs: goods, material and comments.
        assertEquals("a seller gets the material tab", 3, tabs.getAdapter().getCount());
        // This also checks that tab 1 is a MaterialFragmentNew, because the cast inside tab throws
        // for any other class.
        ShopRun.tab(product, 1, MaterialFragmentNew.class);
        ProductCommentFragment comments = ShopRun.tab(product, 2, ProductCommentFragment.class);
        assertEquals("很甜，下次还买", ((TextView) comments.getView().findViewById(R.id.comment_content)).getText().toString());
        GoodsDetailFragment goods = ShopRun.tab(product, 0, GoodsDetailFragment.class);
        assertEquals("赣南脐橙 5斤", ((TextView) goods.getView().findViewById(R.id.goods_title)).getText().toString());
    }

    @Test
    public void aUserWhoIsNoSellerGetsNoMaterialTab() throws Exception {
        // user_role_type 0 is written to the record for uid 1001 before the page opens, so the
        // first load already sees a non-seller.
        server.find("users", "uid", "1001").addProperty("user_role_type", 0);
        ProductDetailActivity product = ShopRun.openFirstProduct();
        ViewPager tabs = (ViewPager) product.findViewById(R.id.pd_viewpager);
        assertEquals(2, tabs.getAdapter().getCount());
        // With only two tabs, the comment tab moves to position 1, and the cast in tab checks that
        // it is there.
        ShopRun.tab(product, 1, ProductCommentFragment.class);
    }

    @Test
    public void contactingTheShopsServiceOpensTheChatOnTheUsersOrder() throws Exception {
        ProductDetailActivity product = ShopRun.openFirstProduct();
        GoodsDetailFragment goods = ShopRun.tab(product, 0, GoodsDetailFragment.class);
        // The more button shows an AlertDialog, and item 0 is the choice that contacts the shop's
        // service.
        goods.getView().findViewById(R.id.goods_more).performClick();
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(more).clickOnItem(0);

        ChatActivity chat = (ChatActivity) AppRun.startNext();
        LinearLayout rows = (LinearLayout) chat.findViewById(com.calravo.imlib.R.id.chat_messages);
        // The order's card must be the chat's single message row. The poll allows up to 10000 ms
        // for it to appear.
        assertTrue("the order's card", AppRun.runUntil(() -> rows.getChildCount() == 1
                && ((TextView) rows.getChildAt(0)).getText().toString().startsWith("[订单] SN20240001"), 10000));
        // The chat's "query" extra is a JSON string, parsed here with fastjson. It names the
        // service account as targetId, and sourceType "2" marks the order chat.
        JSONObject query = JSONObject.parseObject(chat.getIntent().getStringExtra("query"));
        assertEquals("cs-s77", query.getString("targetId"));
        assertEquals("an order of the product opens the order chat", "2", query.getString("sourceType"));
        assertEquals("NATIVE_CUSTOMER", chat.getIntent().getStringExtra("template"));
        // The page asked the order host for sales_division on the way to the chat.
        assertTrue(server.requests().contains("GET order.app.example/order/sales_division"));
    }
}
