/*
 * Feeds a view pager with the pages of every added page set, laid end to end, keeping the set list
 * and a flat page list in step. Each page builds its own view through createView.
 * getPageSetStartPosition turns a set back into the pager position of its first page.
 */
package com.calravo.emoji.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.emoji.bean.EmoticonPageEntity;
import com.calravo.emoji.bean.EmoticonPageSetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel's pages: the pages of each page set in turn, each built by its page's factory.
 */
public class PageSetAdapter extends PagerAdapter {
    private final List<EmoticonPageSetEntity> pageSets = new ArrayList<>();
    /**
     * Flat list of all sets' pages in the order the sets were added; a pager position indexes this
     * list directly.
     */
    private final List<EmoticonPageEntity> pages = new ArrayList<>();

    public void addPageSet(EmoticonPageSetEntity pageSet) {
        pageSets.add(pageSet);
        // The set's pages are copied in when it is added, so pages later put into the set's own
        // list do not appear.
        pages.addAll(pageSet.getPageEntityList());
        notifyDataSetChanged();
    }

    public List<EmoticonPageSetEntity> getPageSetList() {
        return pageSets;
    }

    /** The position of the page set's first page. */
    public int getPageSetStartPosition(EmoticonPageSetEntity pageSet) {
        // Example: with sets of 3 and 2 pages, the second set starts at 3. A set that was never
        // added also gives 0, the same as the first set.
        int position = 0;
        for (EmoticonPageSetEntity set : pageSets) {
            // Sets are matched by identity, not equals.
            if (set == pageSet) {
                return position;
            }
            position += set.getPageEntityList().size();
        }
        return 0;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EmoticonPageEntity page = pages.get(position);
        View view = page.createView(container, position, page);
        // A view that already has a parent is not added again, because addView throws for a child
        // that already has a parent.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is the match.
        return view == object;
    }
}
