/*
 * Returns the SocialFragment itself as the SocialContract.Presenter, so the fragment serves as the
 * presenter's view.
 */
package com.calravo.chuchutui.social.injection;

import com.calravo.chuchutui.social.SocialFragment;
import com.calravo.chuchutui.social.contract.SocialContract;

public class SocialModule {
    SocialContract.Presenter provideFragment(SocialFragment fragment) {
        return fragment;
    }
}
