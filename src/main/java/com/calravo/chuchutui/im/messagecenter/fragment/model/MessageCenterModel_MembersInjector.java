/*
 * Fills a MessageCenterModel's dependencies from three providers. The base model gets the context,
 * and the business model gets the Retrofit manager and preference store. The model's own config
 * field is set last. injectMembers() and injectModel() do the same work, and a null instance
 * raises a NullPointerException before any provider is touched. Because the base injectors run
 * first, the inherited fields are already in place when config is read.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.model;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseBusinessModel_MembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.mvp.model.BaseModel_MembersInjector;
import com.priletor.core.network.retrofit.RetrofitManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterModel_MembersInjector implements MembersInjector<MessageCenterModel> {
    private static final boolean $assertionsOff;

    private final Provider<Context> context;
    private final Provider<RetrofitManager> retrofit;
    /**
     * Serves both the business base field and config; config is filled by calling get() here
     * directly, so whether the two fields share one instance depends on the provider's scope.
     */
    private final Provider<PreferenceStore> tracker;

    static {
        $assertionsOff = true;
    }

    public MessageCenterModel_MembersInjector(Provider<Context> context,
                                              Provider<RetrofitManager> retrofit,
                                              Provider<PreferenceStore> tracker) {
        if (!$assertionsOff && context == null) {
            throw new AssertionError();
        }
        this.context = context;
        if (!$assertionsOff && retrofit == null) {
            throw new AssertionError();
        }
        this.retrofit = retrofit;
        if (!$assertionsOff && tracker == null) {
            throw new AssertionError();
        }
        this.tracker = tracker;
    }

    @Override
    public void injectMembers(MessageCenterModel instance) {
        injectModel(instance);
    }

    public static MembersInjector<MessageCenterModel> create(Provider<Context> context,
                                                             Provider<RetrofitManager> retrofit,
                                                             Provider<PreferenceStore> tracker) {
        return new MessageCenterModel_MembersInjector(context, retrofit, tracker);
    }

    public void injectModel(MessageCenterModel instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseModel_MembersInjector.injectContext(instance, context);
        BaseBusinessModel_MembersInjector.injectRetrofitManager(instance, retrofit);
        BaseBusinessModel_MembersInjector.injectPreferenceStore(instance, tracker);
        instance.config = tracker.get();
    }
}
