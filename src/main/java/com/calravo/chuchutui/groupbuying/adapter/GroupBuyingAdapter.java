/*
 * Pages a swappable list of fragments in a ViewPager. setFragments removes the old fragments and
 * executes that at once, stores the new list and calls notifyDataSetChanged. That override removes
 * every fragment the manager still lists before the pager refreshes. Because getItemPosition
 * reports each page as gone, the pager then calls getItem again and receives fragments from the
 * new list.
 */
package com.calravo.chuchutui.groupbuying.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;

import java.util.List;

public class GroupBuyingAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public GroupBuyingAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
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

    /**
     * The old fragments must be gone before the list changes, or FragmentPagerAdapter would find
     * them by tag and reattach them instead of calling getItem.
     */
    public void setFragments(List<Fragment> newFragments) {
        if (this.fragments != null && fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = newFragments;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {

        final FragmentManager fm = fragmentManager;
        FragmentTransaction ft = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                // The support library this app builds with keeps empty slots for fragments
                // already removed.
                if (fragments.get(i) != null) {
                    ft.remove(fragments.get(i));
                }
            }
        }
        // Unlike the one in setFragments, this commit is not executed at once; it runs with the
        // manager's next pending transactions.
        ft.commit();

        super.notifyDataSetChanged();
    }

    /**
     * POSITION_NONE makes the pager destroy and recreate every page on each notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
