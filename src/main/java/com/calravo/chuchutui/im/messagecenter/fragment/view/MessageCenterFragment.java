/*
 * The message centre tab fragment, and the MessageCenterView its presenter drives. The presenter
 * is set by Dagger in onAttach and loads the config each time the view is created. The presenter
 * then calls back: setAdapter hands over the pages, setupTabs builds one TextView tab per page,
 * and bindData or showErrorView switches between the pager and the error view. Tab taps go through
 * the presenter, and the pager's page changes recolour the tabs. A tap on the error view reloads.
 */
package com.calravo.chuchutui.im.messagecenter.fragment.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calravo.chuchutui.R;
import com.calravo.chuchutui.im.messagecenter.fragment.adapter.MessageCenterViewPagerAdapter;
import com.calravo.chuchutui.im.messagecenter.fragment.model.MessageCenterResponse;
import com.calravo.chuchutui.im.messagecenter.fragment.presenter.MessageCenterPresenter;
import com.priletor.imgroupchat.thirdparty.model.TrainShareMinpBean;

import dagger.android.support.AndroidSupportInjection;

/**
 * The message centre tab (template NATIVE_CONVERSATION of the main screen): its presenter loads the
 * user's message centre config and builds the pages the user may see, each with its tab.
 */
public class MessageCenterFragment extends Fragment implements MessageCenterView, ViewPager.OnPageChangeListener {
    public static final String TEMPLATE = "NATIVE_CONVERSATION";
    public static final String KEY_TRAIN_SHARE = "train_share";

    /**
     * Package-private so that MessageCenterFragment_MembersInjector can set it.
     */
    MessageCenterPresenter presenter;
    private LinearLayout tabs;
    private ViewPager viewPager;
    private View errorView;

    public static MessageCenterFragment newInstance(Bundle bundle) {
        MessageCenterFragment fragment = new MessageCenterFragment();
        // A null bundle becomes an empty one, so getArguments() is never null and updateArguments
        // can merge into it directly.
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        return fragment;
    }

    /** Opens the main screen on the message centre, for a train shared from WeChat's mini program. */
    public static void launch(Context context, TrainShareMinpBean bean) {
        // The template value is this tab's TEMPLATE and the bean goes under KEY_TRAIN_SHARE.
        ARouter.getInstance().build("/home/")
                .withString("template", TEMPLATE)
                .withSerializable(KEY_TRAIN_SHARE, bean)
                .navigation(context);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so presenter is set before any later lifecycle
        // step uses it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_center, container, false);
        tabs = (LinearLayout) root.findViewById(R.id.message_center_tabs);
        viewPager = (ViewPager) root.findViewById(R.id.message_center_pager);
        errorView = root.findViewById(R.id.message_center_error);
        // Listening to the pager keeps the tab colours in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(this);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error view retries the load through refresh().
                refresh();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load runs every time a view is created, including when the fragment gets a new view
        // after its old one was destroyed.
        presenter.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told after the fragment's own onDestroy has run.
        presenter.onDestroy();
    }

    /** The main screen's new arguments for this tab. */
    public void updateArguments(Bundle arguments, Bundle extra) {
        if (arguments != null) {
            // Both bundles are merged into the existing arguments; extra is applied second, so on
            // a shared key its value wins, e.g. arguments {a:1} then extra {a:2} leaves a=2.
            getArguments().putAll(arguments);
        }
        if (extra != null) {
            getArguments().putAll(extra);
        }
    }

    /** Loads the config again and rebuilds the pages. */
    public void refresh() {
        // Without a view the call does nothing, since errorView and the pager only exist after
        // onCreateView.
        if (getView() != null) {
            errorView.setVisibility(View.GONE);
            presenter.loadData();
        }
    }

    @Override
    public void bindData(MessageCenterResponse response) {
        // The response is not read here; binding only shows the pager and hides the error view.
        errorView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isFinishing() {
        // The view counts as finishing when it has no activity, when the activity is finishing, or
        // when the fragment is being removed.
        return getActivity() == null || getActivity().isFinishing() || isRemoving();
    }

    @Override
    public void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(MessageCenterViewPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    @Override
    public void setupTabs() {
        tabs.removeAllViews();
        // The adapter must already be set through setAdapter, and it must be a
        // MessageCenterViewPagerAdapter; with no adapter, getCount would fail on null.
        MessageCenterViewPagerAdapter adapter = (MessageCenterViewPagerAdapter) viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_message_center_tab, tabs, false);
            tab.setText(adapter.getTitleRes(i));
            // A final copy of i for the listener, which captures the tab's own position.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tab tap is routed to the presenter, not straight to the pager.
                    presenter.switchTab(position);
                }
            });
            tabs.addView(tab);
        }
        // Colours the tabs for the page already shown, since setting up the tabs fires no
        // page-change event of its own.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onPageSelected(int position) {
        // The tab at the selected position gets the highlight colour and every other tab gets the
        // plain one, e.g. for position 1 of three, only the second tab is highlighted.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.color_e5281f : R.color.color_333333));
        }
    }

    /**
     * Only the selected page matters for the tabs, so the scroll callbacks are empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
