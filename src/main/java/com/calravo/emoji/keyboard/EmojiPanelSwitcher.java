/*
 * Switches a chat input area between the soft keyboard and a set of panels that share one
 * container view. bindPanelToggle gives each trigger a click handler with three outcomes: it opens
 * the container and shows only that trigger's panel, it swaps to another panel, or, when the same
 * trigger is clicked again, it hands focus back to the edit view and its keyboard. The container's
 * visibility is the shared state: VISIBLE while a panel shows, INVISIBLE while the keyboard takes
 * over, and GONE after dismissPanel. Every method casts the container's context to an Activity.
 */
package com.calravo.emoji.keyboard;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * 聊天表情面板切换器,把某个面板加入到此类管理后,即可进行键盘和此面板的切换
 */
public class EmojiPanelSwitcher {

    /**
     * 切换面板的监听器
     */
    public interface OnPanelToggleListener {
        public void onToggle(boolean isCollapseShow);
    }

    public static void bindPanelToggle(final View collapseView, final View editView, final OnPanelToggleListener onVisibilityChanged, PanelPair... panels) {
        Activity activity = (Activity) collapseView.getContext();

        for (PanelPair panelPair : panels) {
            bindTrigger(panelPair, panels, editView, collapseView, onVisibilityChanged);
        }
        // The touch listener is installed only if the keyboard already counts as open when
        // binding. It returns false, so the edit view still handles the touch normally.
        if (isKeyboardOpen(activity)) {
            editView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        collapseView.setVisibility(View.INVISIBLE);
                    }
                    return false;
                }
            });
        }
    }


    public static void showPanel(View collapseView) {
        Activity activity = (Activity) collapseView.getContext();

        collapseView.setVisibility(View.VISIBLE);
        // The keyboard is closed from whichever view holds focus; with no focused view it is left
        // alone.
        if (activity.getCurrentFocus() != null) {
            KeyboardHeightUtils.hideKeyboard(activity.getCurrentFocus());
        }

    }

    public static void hidePanel(View collapseView, View editView) {
        Activity activity = (Activity) collapseView.getContext();
        KeyboardHeightUtils.showKeyboard(editView);
        // The container becomes INVISIBLE only if the keyboard is judged open right after the show
        // request; otherwise its visibility is unchanged.
        if (isKeyboardOpen(activity)) {
            collapseView.setVisibility(View.INVISIBLE);
        }

    }

    public static void dismissPanel(View collapseView) {
        Activity activity = (Activity) collapseView.getContext();

        View focusView = activity.getCurrentFocus();
        if (focusView != null) {
            KeyboardHeightUtils.hideKeyboard(activity.getCurrentFocus());
            focusView.clearFocus();
        }

        // GONE, unlike the INVISIBLE used by hidePanel, also gives up the container's layout
        // space.
        collapseView.setVisibility(View.GONE);

    }

    static boolean isKeyboardOpen(Activity activity) {
        return resolveVisibility(
                KeyboardStateUtil.isFloatKeyboardOpen(activity),
                KeyboardStateUtil.isFullKeyboardOpen(activity),
                KeyboardStateUtil.isInputShown(activity));
    }

    private static void bindTrigger(PanelPair panel, final PanelPair[] panelArray, final View editView, final View collapseView, final OnPanelToggleListener onPanelToggleListener) {
        final View trigger = panel.trigger;
        final View panelView = panel.panel;
        trigger.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Boolean show = null;
                if (collapseView.getVisibility() == View.VISIBLE) { // the panel area is shown
                    if (panelView.getVisibility() == View.VISIBLE) { // this trigger's panel is shown, switch back to the keyboard
                        hidePanel(collapseView, editView);
                        show = false;
                    } else { // show this trigger's panel instead
                        showOnlyPanel(panelView, panelArray);
                        show = true;
                    }
                } else { // the panel area is hidden
                    showPanel(collapseView);
                    showOnlyPanel(panelView, panelArray);
                    show = true;
                }

                // The listener receives false after a switch back to the keyboard and true after a
                // panel was shown.
                if (onPanelToggleListener != null && show != null) {
                    onPanelToggleListener.onToggle(show);
                }
            }
        });
    }

    /**
     * Hide all known panels except the one provided as `panel`
     *
     * @param panel panel to keep shown
     * @param panels all known panels
     */
    private static void showOnlyPanel(View panel, PanelPair[] panels) {
        for (PanelPair pair : panels) {
            View hidePanel = pair.panel;
            // Panels are compared by identity, so the kept panel is skipped here and made VISIBLE
            // after the loop.
            if (hidePanel == panel) continue;
            hidePanel.setVisibility(View.GONE);
        }
        panel.setVisibility(View.VISIBLE);
    }

    public static class PanelPair {
        final View panel;
        final View trigger;

        public PanelPair(View panel, View trigger) {
            this.panel = panel;
            this.trigger = trigger;
        }
    }

    public static boolean resolveVisibility(boolean isFloatKeyboardOpen,
                                            boolean isFullKeyboardOpen, boolean isInputShown) {
        // && binds tighter than ||, so a floating keyboard counts as open by itself, while a full
        // keyboard counts only when isInputShown is false; e.g. (false, true, true) gives false
        // and (false, true, false) gives true.
        return isFloatKeyboardOpen || isFullKeyboardOpen && !isInputShown;
    }

}
