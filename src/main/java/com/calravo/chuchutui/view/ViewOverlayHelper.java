package com.calravo.chuchutui.view;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Puts a floating view over a layout under a key; a view added again under the same key takes the
 * place of the one before.
 */
public class ViewOverlayHelper {
    public static void addOverlay(String key, RelativeLayout parent, View view, RelativeLayout.LayoutParams params) {
        if (parent == null || view == null) {
            return;
        }
        View old = parent.findViewWithTag(key);
        if (old != null) {
            parent.removeView(old);
        }
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        view.setTag(key);
        parent.addView(view, params);
    }
}
