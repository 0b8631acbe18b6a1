/*
 * Draws a centred footer row with a progress spinner and a text. setLoadMoreState shows the
 * spinner and the loading text while loading, only the end text when there is no more, and hides
 * both otherwise. Loading takes priority when both flags are true.
 */
package com.priletor.core.widget.recyclerview.footerview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A list foot that shows a spinner with "加载中..." while a page loads, "没有更多啦~" at the end,
 * and nothing otherwise.
 */
public class FooterLoadingView extends LinearLayout implements LoadingFooter {
    private final ProgressBar progress;
    private final TextView text;

    public FooterLoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12dp of vertical padding in pixels; the spinner is sized to twice this, 24dp square.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(padding * 2, padding * 2));
        text = new TextView(context);
        addView(text);
        setLoadMoreState(false, false);
    }

    @Override
    public void setLoadMoreState(boolean loading, boolean noMore) {
        progress.setVisibility(loading ? VISIBLE : GONE);
        text.setVisibility(loading || noMore ? VISIBLE : GONE);
        text.setText(loading ? "加载中..." : noMore ? "没有更多啦~" : "");
    }
}
