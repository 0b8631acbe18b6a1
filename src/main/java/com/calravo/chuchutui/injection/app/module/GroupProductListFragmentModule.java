/*
 * Declares a dagger-android injector for GroupProductListFragment, with a nested abstract builder
 * for that fragment type.
 */
package com.calravo.chuchutui.injection.app.module;

import com.calravo.chuchutui.groupbuying.productlist.GroupProductListFragment;

import dagger.android.AndroidInjector;

public abstract class GroupProductListFragmentModule {

    public interface GroupProductListFragmentInjector extends AndroidInjector<GroupProductListFragment> {

        abstract class GroupProductListFragmentInjectorBuilder extends AndroidInjector.Builder<GroupProductListFragment> {

        }
    }
}
