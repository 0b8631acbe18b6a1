package com.tormedex.view.shelf;

import android.content.Context;
import android.widget.ImageView;

/**
 * The floating entry to an activity (the promotion centre), hidden while its page scrolls.
 */
public class ShelfActivityView extends ImageView {
    public ShelfActivityView(Context context) {
        super(context);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
