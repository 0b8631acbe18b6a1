/*
 * Supplies a RecPersonView by returning the given ConfirmRecPersonActivity itself, since that
 * activity implements the interface.
 */
package com.calravo.chuchutui.account.injection.module;

import com.calravo.chuchutui.account.activity.ConfirmRecPersonActivity;
import com.calravo.chuchutui.account.mvp.RecPersonView;

public class ConfirmRecPersonModule {
    RecPersonView provideRecPersonView(ConfirmRecPersonActivity human) {
        return human;
    }

}
