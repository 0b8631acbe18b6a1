/*
 * Fills a MessageCenterPresenter's inherited fields from four providers. The base presenter
 * injectors receive the view, model and context, and the business presenter injector receives the
 * preference store. injectMembers() and injectPresenter() do the same work, and a null instance
 * raises a NullPointerException before any field is set. loadData() and the response callbacks use
 * the injected model and view, so a presenter must pass through this injector before a request
 * starts.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.presenter;

import android.content.Context;

import com.priletor.basebusiness.mvp.BaseBusinessPresenter_MembersInjector;
import com.priletor.core.storage.preference.PreferenceStore;
import com.priletor.core.mvp.presenter.BasePresenter_MembersInjector;
import com.calravo.chuchutui.im.messagecenter.fragment.model.MessageCenterModel;
import com.calravo.chuchutui.im.messagecenter.fragment.view.MessageCenterView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterPresenter_MembersInjector implements MembersInjector<MessageCenterPresenter> {
    private static final boolean $assertionsOff;

    private final Provider<MessageCenterView> view;
    private final Provider<MessageCenterModel> model;
    private final Provider<Context> context;
    private final Provider<PreferenceStore> tracker;

    static {
        // Set to true, so none of the constructor's null checks run and a null provider is only
        // noticed when injection uses it.
        $assertionsOff = true;
    }

    public MessageCenterPresenter_MembersInjector(Provider<MessageCenterView> view,
                                                  Provider<MessageCenterModel> model,
                                                  Provider<Context> context,
                                                  Provider<PreferenceStore> tracker) {
        if (!$assertionsOff && view == null) {
            throw new AssertionError();
        }
        this.view = view;
        if (!$assertionsOff && model == null) {
            throw new AssertionError();
        }
        this.model = model;
        if (!$assertionsOff && context == null) {
            throw new AssertionError();
        }
        this.context = context;
        if (!$assertionsOff && tracker == null) {
            throw new AssertionError();
        }
        this.tracker = tracker;
    }

    @Override
    public void injectMembers(MessageCenterPresenter instance) {
        injectPresenter(instance);
    }

    public static MembersInjector<MessageCenterPresenter> create(Provider<MessageCenterView> view,
                                                                 Provider<MessageCenterModel> model,
                                                                 Provider<Context> context,
                                                                 Provider<PreferenceStore> tracker) {
        return new MessageCenterPresenter_MembersInjector(view, model, context, tracker);
    }

    public void injectPresenter(MessageCenterPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The providers themselves are passed to the base injectors rather than resolved here, so
        // those injectors decide when get() is called.
        BasePresenter_MembersInjector.injectView(instance, view);
        BasePresenter_MembersInjector.injectModel(instance, model);
        BasePresenter_MembersInjector.injectContext(instance, context);
        BaseBusinessPresenter_MembersInjector.injectPreferenceStore(instance, tracker);
    }
}
