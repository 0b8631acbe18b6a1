/*
 * Hosts the home screen, a pager of tab fragments driven by a bottom bar. The presenter handles
 * tab clicks, supplies the adapter and calls back through the MainView methods. initViews finds
 * the views and sends bar clicks to the presenter. initData then registers for EventBus events and
 * starts the presenter's init, update check and train observation. onResume and cart events
 * repaint the cart badge, which always reads the "goodscartNum" preference. A new launch intent
 * with a "template" extra opens that tab.
 */
package com.calravo.chuchutui.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterFragment;
import com.calravo.chuchutui.main.skin.ShopCartCountEvent;
import com.calravo.chuchutui.main.skin.SkinEvent;
import com.calravo.chuchutui.main.tabs.MainPresenter;
import com.calravo.chuchutui.main.tabs.MainView;
import com.calravo.core.utils.text.StringUtils;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.basebusiness.view.CustomViewPager;
import com.priletor.core.widget.bottombar.BottomBarItemView;
import com.priletor.core.widget.bottombar.BottomBarView;
import com.priletor.imgroupchat.thirdparty.model.TrainShareMinpBean;
import com.priletor.imgroupchat.train.model.TrainItemBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen, route /home/: one page a bottom tab; the cart badge, the skin of the tab icons,
 * the update check and the train come with it. Opened again with a template, it opens that tab.
 */
@Route(path = "/home/")
public class MainActivity extends BaseActivity<MainPresenter> implements MainView {
    private CustomViewPager viewPager;
    private BottomBarView bottomBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        viewPager = (CustomViewPager) findViewById(R.id.main_viewpager);
        viewPager.setNoScroll(true);
        bottomBar = (BottomBarView) findViewById(R.id.main_bottom_bar);
        bottomBar.setOnTabClickListener(new BottomBarView.OnTabClickListener() {
            @Override
            public void onTabClick(BottomBarView view, int layoutId, int index) {
                mPresenter.onTabClick(view, layoutId, index);
            }
        });
    }

    @Override
    public void initData() {
        // Registration here is paired with unregistration in onDestroy, so events stop once the
        // screen is gone.
        EventBus.getDefault().register(this);
        mPresenter.onInit();
        mPresenter.checkUpdate();
        mPresenter.observeTrain();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps later getIntent calls in step with the newest launch instead of the
        // first one.
        setIntent(intent);
        String template = intent.getStringExtra("template");
        // A template alone is not enough; without extras the intent opens no tab and the current
        // page stays.
        if (!StringUtils.isEmpty(template) && intent.getExtras() != null) {
            mPresenter.openTab(template, intent.getExtras());
        }
    }

    /**
     * A tab's page opened a screen for a result (the JS bridge's photo and video uploads): the
     * current tab's page takes it, as WebViewActivity's page does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FragmentActivity puts a fragment's index in the upper 16 bits of request codes that
        // fragments start, and super already routes those codes. Only codes whose upper bits are
        // zero are passed to the current page. For example, 5 is forwarded but 0x10005 is not.
        if (viewPager.getAdapter() != null && (requestCode & 0xffff0000) == 0) {
            ((MainPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the cart is checked again whenever the user comes back to the
        // home screen.
        mPresenter.observeCart();
        refreshBadges();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinEvent event) {
        // A failed skin download leaves the current icons as they are.
        if (event.isSkinFileSucces()) {
            mPresenter.refreshSkinIcons();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartCountEvent(ShopCartCountEvent event) {
        // The badge is then repainted from the "goodscartNum" preference, not from the event's
        // count.
        mPresenter.setCartNum(event.getCount());
        refreshBadges();
    }

    @Override
    public void setPagerAdapter(MainPagerAdapter adapter) {
        // With the offscreen limit equal to the page count (5 for five tabs), every page stays in
        // the pager once created.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void bounceTab(int position) {
        bottomBar.select(position);
    }

    @Override
    public void onTabsBound() {
        // Makes the bar's selection match the page the pager already shows after the tabs are
        // bound.
        bottomBar.select(viewPager.getCurrentItem());
    }

    /**
     * The cart tab shows the count that the server or a page gave last.
     */
    @Override
    public void refreshBadges() {
        // Nothing to do before the presenter has a tab manager or when no tab is the shopping
        // cart.
        if (mPresenter.getTabManager() == null || !mPresenter.getTabManager().hasShopCart()) {
            return;
        }
        BottomBarItemView cart = bottomBar.getItemView(mPresenter.getTabManager().shopCartIndex());
        if (cart != null) {
            // Shows 0 when the preference has never been written.
            cart.getBadge().setBadgeNumber(preferences.getInt("goodscartNum", 0));
        }
    }

    @Override
    public void refreshTabs() {
        refreshBadges();
    }

    @Override
    public BottomBarView getBottomBar() {
        return bottomBar;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The user's train over the bottom bar; a tap opens it as a shared train opens.
     */
    @Override
    public void showTrainItem(final TrainItemBean train) {
        // The train label is shown only once a train arrives and is never hidden here.
        TextView item = (TextView) findViewById(R.id.main_train);
        item.setText(train.getTitle());
        item.setVisibility(View.VISIBLE);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenterFragment.launch(MainActivity.this, new TrainShareMinpBean(train.getTrain_id()));
            }
        });
    }
}
