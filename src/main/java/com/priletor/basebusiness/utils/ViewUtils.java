/*
 * Null-tolerant helpers that switch a view between visible and gone or invisible, and set its
 * background on old and new API levels.
 */
package com.priletor.basebusiness.utils;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewUtils {
	/**
	 * Returns the same view for chaining and calls setVisibility only when the state changes;
	 * false also makes an INVISIBLE view VISIBLE.
	 */
	public static <V extends View> V setGone(V view, boolean isGone) {
		if (null != view) {
			if (isGone) {
				if (View.GONE != view.getVisibility()) {
					view.setVisibility(View.GONE);
				}
			} else {
				if (view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	public static <V extends View> V setInvisible(V view, boolean isInvisible) {
		if (null != view) {
			if (isInvisible) {
				if (View.INVISIBLE != view.getVisibility()) {
					view.setVisibility(View.INVISIBLE);
				}
			} else {
				if (view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	/**
	 * View.setBackground exists from API 16; older versions use setBackgroundDrawable.
	 */
	public static void setBackground(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT >= 16) {
			BackgroundCompat.setBackground(view, drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Keeps the API 16 call in its own class, reached only on 16 and later; TargetApi silences
	 * lint for it.
	 */
	@TargetApi(16)
	static class BackgroundCompat {
		public static void setBackground(View view, Drawable drawable) {
			view.setBackground(drawable);
		}
	}
}
