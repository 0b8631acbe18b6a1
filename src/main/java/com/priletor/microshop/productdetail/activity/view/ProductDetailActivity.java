/*
 * Shows a product's page as a swipeable pager with a tab indicator over it, and hands all loading
 * and decisions to its presenter. The launching intent's "query" extra is parsed once in initView,
 * and every later getter reads from that parsed object. The presenter then calls back in a fixed
 * order: setPagerAdapter and setTabTitles must both come before onTabsReady, because onTabsReady
 * builds the indicator from the stored titles and binds it to the pager. Page changes, activity
 * results and the footer's material-tab request are all forwarded to the presenter.
 */
package com.priletor.microshop.productdetail.activity.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.calravo.tabindicator.magicIndicator.MagicIndicator;
import com.calravo.tabindicator.magicIndicator.ViewPagerHelper;
import com.calravo.tabindicator.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.priletor.basebusiness.mvp.BaseActivity;
import com.priletor.microshop.R;
import com.priletor.microshop.model.ProductKeyBean;
import com.priletor.microshop.productdetail.activity.adapter.ProductDetailTabAdapter;
import com.priletor.microshop.productdetail.activity.adapter.ProductDetailViewPagerAdapter;
import com.priletor.microshop.productdetail.activity.presenter.ProductDetailPresenter;

import java.util.List;

/**
 * A product's page (route /product/detail): opened with the template's query {product_id, ad_id,
 * track_id, coupon_id, page_source, static_id}; it loads the product and shows its tabs (goods,
 * material for a seller, comments).
 */
public class ProductDetailActivity extends BaseActivity<ProductDetailPresenter> implements ProductDetailContract.ProductDetailView {
    /**
     * Starts empty so the getters work even when no query extra was given: a missing key gives
     * null, which value() turns into "".
     */
    private JSONObject query = new JSONObject();
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private List<String> tabTitles;

    @Override
    public int getLayoutId() {
        return R.layout.biz_activity_product_detail;
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.pd_viewpager);
        indicator = (MagicIndicator) findViewById(R.id.pd_indicator);
        // Only text that starts with "{" is parsed as JSON; anything else, including a missing
        // extra, leaves the query empty rather than failing to parse.
        String text = getIntent().getStringExtra("query");
        if (text != null && text.startsWith("{")) {
            query = JSONObject.parseObject(text);
        }
    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page the user lands on, by swipe or by tab click, is reported to the
                // presenter with its position.
                presenter.trackTabClick(position);
            }
        });
    }

    @Override
    public void initData() {
        // With no query, both arguments are null; the presenter receives them as they are.
        presenter.setPageSource(query.getString("page_source"), query.getString("product_id"));
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void showContent() {
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public void selectTab(int index) {
        // The index the presenter asks for is first mapped by the presenter itself, so a tab's
        // number can differ from its pager position when some tabs are not shown.
        viewPager.setCurrentItem(presenter.resolveTabIndex(index));
    }

    public void showMaterialTab() {
        // Called from the goods tab's footer row; the presenter decides which pager position the
        // material tab has.
        presenter.onTabSelected();
    }

    @Override
    public String getCouponId() {
        return value("coupon_id");
    }

    @Override
    public String getAdId() {
        return value("ad_id");
    }

    @Override
    public String getTrackId() {
        return value("track_id");
    }

    @Override
    public String getTemplateQuery() {
        return query.toJSONString();
    }

    /** A value of the query; "" when it has none. */
    private String value(String key) {
        String value = query.getString(key);
        return value == null ? "" : value;
    }

    @Override
    public void setPagerAdapter(ProductDetailViewPagerAdapter adapter) {
        // A limit equal to the page count keeps every tab alive while another is shown. For
        // example, with 3 tabs no tab's page is destroyed when the user switches between them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setTabTitles(List<String> titles) {
        // Kept until onTabsReady, which reads it; if onTabsReady runs first, the tab adapter gets
        // null titles.
        tabTitles = titles;
    }

    @Override
    public void onTabsReady() {
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the indicator's width instead of letting them
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new ProductDetailTabAdapter(this, tabTitles, viewPager));
        indicator.setNavigator(navigator);
        // Binding needs the pager's adapter to be set already so the indicator follows page
        // scrolls.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /** The goods tab's "more": contact the shop's service. */
    public void showMoreDialog() {
        new AlertDialog.Builder(this).setItems(new String[]{"联系客服"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // fastjson's getIntValue gives 0 when static_id is absent, so the key always has a
                // number.
                presenter.setProductKey(new ProductKeyBean(getCouponId(), getAdId(), getTrackId(), query.getIntValue("static_id")));
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the activity's fragments still get their own results before the
        // presenter sees this one.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.dispatchActivityResult(requestCode, resultCode, data);
    }
}
