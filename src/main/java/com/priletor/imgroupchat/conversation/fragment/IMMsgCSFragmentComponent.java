package com.priletor.imgroupchat.conversation.fragment;

/**
 * The customer-service message page as its module names it: the page is its own injector (the di
 * subcomponent).
 */
public interface IMMsgCSFragmentComponent {
    interface IMMsgCSFragmentSubcomponent extends com.priletor.imgroupchat.conversation.di.component.IMMsgCSFragmentSubcomponent {
    }
}
