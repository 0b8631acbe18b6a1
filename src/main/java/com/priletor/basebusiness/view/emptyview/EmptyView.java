package com.priletor.basebusiness.view.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A layer over a page: it shows a loading mark until the page has content (hide); views put on
 * the layer (such as floating buttons) stay.
 */
public class EmptyView extends RelativeLayout {
    private final ProgressBar loading;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loading = new ProgressBar(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(loading, params);
    }

    public void hide() {
        loading.setVisibility(GONE);
    }
}
