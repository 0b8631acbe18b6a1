/*
 * Fetches messages through a model that is created on first use and calls back
 * onRollingNewsLoaded. Each message becomes a row holding a small picture and one line of text,
 * added as a child that the flipper cycles through. A new non-empty response replaces every row,
 * while an empty or missing one leaves the current rows in place.
 */
package com.calravo.chuchutui.groupbuying.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calravo.chuchutui.groupbuying.bean.RollingNewsData;
import com.calravo.chuchutui.groupbuying.bean.RollingNewsResponse;
import com.calravo.chuchutui.groupbuying.model.RollingNewsModel;
import com.calravo.chuchutui.utils.DensityUtils;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.collection.CollectionUtils;

/**
 * The head's rolling news: each message (with its picture) in turn, one every 3 seconds, as the
 * server lists them. A failed load keeps the messages shown before.
 */
public class RollingNewsView extends ViewFlipper implements GroupBuyingContract.RollingNewsView {
    private RollingNewsModel model;

    public RollingNewsView(Context context) {
        super(context);
    }

    public RollingNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the messages; they start rolling once they arrive. */
    public void loadScrollTitles() {
        getRollingNewsData();
    }

    public void getRollingNewsData() {
        // The model is created on the first request and reused afterwards, with this view as its
        // callback.
        if (model == null) {
            model = new RollingNewsModel(this);
        }
        model.requestRollingNews();
    }

    @Override
    public void onRollingNewsLoaded(RollingNewsResponse response) {
        // A null response, a response without data or an empty list returns before anything is
        // removed, so the old rows stay.
        if (response == null || !response.hasData() || CollectionUtils.isEmpty(response.getData().getList())) {
            return;
        }
        // Flipping stops before the rows are replaced and restarts below only when more than one
        // row exists, so a single new message stays still.
        stopFlipping();
        removeAllViews();
        for (RollingNewsData.ListBean news : response.getData().getList()) {
            LinearLayout item = new LinearLayout(getContext());
            item.setGravity(Gravity.CENTER_VERTICAL);
            ImageView pic = new ImageView(getContext());
            // 20 dp converted to pixels, used for both the width and the height of the picture.
            int size = DensityUtils.dipToPx(20);
            item.addView(pic, new LinearLayout.LayoutParams(size, size));
            ImageLoader.getInstance().display(pic, news.getPic());
            TextView msg = new TextView(getContext());
            msg.setSingleLine();
            msg.setTextSize(12);
            msg.setText(news.getMsg());
            item.addView(msg);
            addView(item);
        }
        setFlipInterval(3000);
        // With one row there is nothing to flip to, so flipping is not started, although the
        // interval is already set.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    @Override
    public void onRollingNewsFailed() {
    }
}
