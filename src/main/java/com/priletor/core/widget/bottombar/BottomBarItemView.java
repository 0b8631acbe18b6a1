/*
 * Builds one vertical bottom-bar item: a FrameLayout holding the icon with a BadgeView pinned to
 * its top-end corner, then a title below. refresh draws nothing while data is null, so bind must
 * run before selection shows anything. After bind, every setSelected or setIcons call redraws the
 * icon and the title colour for the current state.
 */
package com.priletor.core.widget.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletor.core.widget.badge.BadgeView;

/**
 * One item of the bottom bar: an icon with a badge over it and a title, drawn selected or not.
 */
public class BottomBarItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;
    private final BadgeView badge;
    private BottomBarItemData data;

    public BottomBarItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The badge stands out past the icon's corner, so the item does not clip it to the icon.
        setClipChildren(false);
        FrameLayout iconFrame = new FrameLayout(context);
        iconView = new ImageView(context);
        iconFrame.addView(iconView);
        badge = new BadgeView(context);
        // Top-end gravity puts the badge on the icon's corner. BadgeView.setGravityOffset shifts
        // it only when it has these FrameLayout params.
        iconFrame.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);
    }

    /**
     * Changes the text size only for a positive value and converts the title's top margin from dp
     * to pixels, then draws the current state.
     */
    public void bind(BottomBarItemData data) {
        this.data = data;
        titleView.setText(data.getTitle());
        if (data.getTextSize() > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.getTextSize());
        }
        ((LayoutParams) titleView.getLayoutParams()).topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, data.getTextMargin(), getResources().getDisplayMetrics());
        refresh();
    }

    /**
     * Replaces the icons (a skin's), keeping the state.
     */
    public void setIcons(Drawable selectedIcon, Drawable normalIcon) {
        // Needs a prior bind, since it writes into the bound data object.
        data.setSelectedIcon(selectedIcon);
        data.setNormalIcon(normalIcon);
        refresh();
    }

    @Override
    public void setSelected(boolean selected) {
        // The selected flag is set first because refresh reads it back through isSelected.
        super.setSelected(selected);
        refresh();
    }

    private void refresh() {
        // Before bind there is nothing to draw.
        if (data == null) {
            return;
        }
        iconView.setImageDrawable(isSelected() ? data.getSelectedIcon() : data.getNormalIcon());
        titleView.setTextColor(isSelected() ? data.getSelectedTextColor() : data.getNormalTextColor());
    }

    public BadgeView getBadge() {
        return badge;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
