/*
 * Declares a dagger-android injector for GroupBuyingFragment, with a nested abstract builder for
 * that fragment type.
 */
package com.calravo.chuchutui.injection.app.module;

import com.calravo.chuchutui.groupbuying.view.GroupBuyingFragment;

import dagger.android.AndroidInjector;

public abstract class GroupBuyingFragmentModule {

    public interface GroupBuyingFragmentInjector extends AndroidInjector<GroupBuyingFragment> {

        abstract class GroupBuyingFragmentInjectorBuilder extends AndroidInjector.Builder<GroupBuyingFragment> {

        }
    }
}
