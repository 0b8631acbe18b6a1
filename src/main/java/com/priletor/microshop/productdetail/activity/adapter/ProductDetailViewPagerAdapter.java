/*
 * A pager adapter backed by the caller's list: each position indexes straight into it and the page
 * count is its size.
 */
package com.priletor.microshop.productdetail.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The product page's tabs, one fragment a page.
 */
public class ProductDetailViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * The list is held, not copied. FragmentPagerAdapter keeps created fragments in the manager,
     * so getItem runs only once for a position.
     */
    private final List<Fragment> fragments;

    public ProductDetailViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
