/*
 * Dagger Android injector for SocialFragment, with an abstract builder that Dagger implements to
 * create it.
 */
package com.calravo.chuchutui.social.binding;

import com.calravo.chuchutui.social.SocialFragment;

import dagger.android.AndroidInjector;

public interface SocialFragmentSubcomponent extends AndroidInjector<SocialFragment> {
   abstract class SocialFragmentSubcomponentBuilder extends AndroidInjector.Builder<SocialFragment> {
   }
}
