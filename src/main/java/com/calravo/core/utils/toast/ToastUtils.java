package com.calravo.core.utils.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void show(Context context, String message) {
		if (context == null || message == null || message.isEmpty()) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}
}
