/*
 * Finds the application Context lazily, by reflection on the platform's ActivityThread, and caches
 * it. A reflection failure is swallowed, so getContext returns null and tries again on the next
 * call.
 */
package com.priletor.core;

import android.content.Context;

public class ContextHolder {
	private static Context sContext;

	/**
	 * The application Context, taken from the running ActivityThread on first use.
	 */
	public static synchronized Context getContext() {
		if (sContext == null) {
			try {
				Object app = Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
				if (app instanceof Context) {
					sContext = ((Context) app).getApplicationContext();
					if (sContext == null) {
						sContext = (Context) app;
					}
				}
			} catch (Exception ignored) {
			}
		}
		return sContext;
	}
}
