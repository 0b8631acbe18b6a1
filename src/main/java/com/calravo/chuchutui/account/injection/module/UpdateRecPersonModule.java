/*
 * Supplies a RecPersonView by returning the given UpdateRecPersonActivity itself, since that
 * activity implements the interface.
 */
package com.calravo.chuchutui.account.injection.module;

import com.calravo.chuchutui.account.activity.UpdateRecPersonActivity;
import com.calravo.chuchutui.account.mvp.RecPersonView;

public class UpdateRecPersonModule {
    RecPersonView provideRecPersonView(UpdateRecPersonActivity human) {
        return human;
    }
}
