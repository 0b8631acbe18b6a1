/*
 * Injects an UploadModel's inherited fields from three providers. The Context goes through the
 * core model helper, and the RetrofitClient and PreferenceStore go through the business model
 * helper. uploadFiles later reads these as mContext and retrofitClient.
 */
package com.calravo.chuchutui.upload;

import android.content.Context;

import com.priletor.basebusiness.mvp.BusinessModel_MembersInjector;
import com.priletor.core.mvp.model.CoreModelMembersInjector;
import com.priletor.core.network.retrofit.RetrofitClient;
import com.priletor.core.storage.preference.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadModel_MembersInjector implements MembersInjector<UploadModel> {
    private final Provider<Context> context;
    private final Provider<RetrofitClient> retrofitClient;
    private final Provider<PreferenceStore> tracker;

    public UploadModel_MembersInjector(Provider<Context> context,
            Provider<RetrofitClient> retrofitClient,
            Provider<PreferenceStore> tracker) {
        // These assertions reject null providers only when Java assertions are enabled.
        assert context != null;
        this.context = context;
        assert retrofitClient != null;
        this.retrofitClient = retrofitClient;
        assert tracker != null;
        this.tracker = tracker;
    }

    public static MembersInjector<UploadModel> create(
            Provider<Context> context,
            Provider<RetrofitClient> retrofitClient,
            Provider<PreferenceStore> tracker) {
        return new UploadModel_MembersInjector(context, retrofitClient, tracker);
    }

    @Override
    public void injectMembers(UploadModel instance) {
        injectModel(instance);
    }

    public void injectModel(UploadModel instance) {
        // A null model is rejected before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        CoreModelMembersInjector.injectContext(instance, context);
        BusinessModel_MembersInjector.injectRetrofitClient(instance, retrofitClient);
        BusinessModel_MembersInjector.injectPreferenceStore(instance, tracker);
    }
}
