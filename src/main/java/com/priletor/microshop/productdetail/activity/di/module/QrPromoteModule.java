/*
 * Supplies QrPromoteActivity as the QrContract.ShareView, so whatever needs that view receives the
 * activity instance itself.
 */
package com.priletor.microshop.productdetail.activity.di.module;

import com.priletor.microshop.productdetail.activity.presenter.QrContract;
import com.priletor.microshop.productdetail.activity.view.QrPromoteActivity;

public class QrPromoteModule {

    QrContract.ShareView provideActivity(QrPromoteActivity qrPromoteActivity) {
        return qrPromoteActivity;
    }
}
