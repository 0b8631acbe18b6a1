/*
 * Supplies the tab view by returning the given fragment unchanged, so the fragment itself serves
 * as the view.
 */
package com.calravo.chuchutui.groupbuying.di;

import com.calravo.chuchutui.groupbuying.view.GroupBuyingContract;
import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;

public class GroupBuyingModule {
    GroupBuyingContract.GroupBuyingTabView provideView(GroupBuyingFragment fragment) {
        return fragment;
    }
}
