package com.priletor.microshop.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchutui.AppRun;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    private StandInServer server;

    /** The customer-service chat screen that route /native_customer/ opens (another part's). */
    public static class ChatScreen extends Activity {
    }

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

        for (String request : new String[]{"GET product.app.example/product/detail", "POST user.app.example/user/level",
                "GET product.app.example/product/button_style", "GET status.app.example/product/status"}) {
            assertTrue(request, server.requests().contains(request));
        }
        ViewPager tabs = (ViewPager) product.findViewById(R.id.pd_viewpager);
        assertEquals("a seller gets the material tab", 3, tabs.getAdapter().getCount());
        ShopRun.tab(product, 1, MaterialFragmentNew.class);
        ProductCommentFragment comments = ShopRun.tab(product, 2, ProductCommentFragment.class);
        assertEquals("很甜，下次还买", ((TextView) comments.getView().findViewById(R.id.comment_content)).getText().toString());
        GoodsDetailFragment goods = ShopRun.tab(product, 0, GoodsDetailFragment.class);
        assertEquals("赣南脐橙 5斤", ((TextView) goods.getView().findViewById(R.id.goods_title)).getText().toString());
    }

    @Test
    public void aUserWhoIsNoSellerGetsNoMaterialTab() throws Exception {
        server.find("users", "uid", "1001").addProperty("user_role_type", 0);
        ProductDetailActivity product = ShopRun.openFirstProduct();
        ViewPager tabs = (ViewPager) product.findViewById(R.id.pd_viewpager);
        assertEquals(2, tabs.getAdapter().getCount());
        ShopRun.tab(product, 1, ProductCommentFragment.class);
    }

    @Test
    public void contactingTheShopsServiceOpensTheChatOnTheUsersOrder() throws Exception {
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put("/native_customer/", RouteMeta.build(RouteType.ACTIVITY, ChatScreen.class, "/native_customer/", "native_customer", null, -1, -2147483648));
            }
        });
        ProductDetailActivity product = ShopRun.openFirstProduct();
        GoodsDetailFragment goods = ShopRun.tab(product, 0, GoodsDetailFragment.class);
        goods.getView().findViewById(R.id.goods_more).performClick();
        AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(more).clickOnItem(0);

        assertTrue(AppRun.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatScreen.class.getName(), chat.getComponent().getClassName());
        JSONObject query = JSONObject.parseObject(chat.getStringExtra("query"));
        assertEquals("cs-s77", query.getString("targetId"));
        assertEquals("an order of the product opens the order chat", "2", query.getString("sourceType"));
        assertEquals("SN20240001", chat.getStringExtra("order_sn"));
        assertEquals("NATIVE_CUSTOMER", chat.getStringExtra("template"));
        assertTrue(server.requests().contains("GET order.app.example/order/sales_division"));
    }
}
