/*
 * Loads every picture through one OkHttp client shared by the singleton, so its ServerOverride
 * interceptor sees each request. A string that parses as an http or https URL is fetched, a string
 * starting with "/" is decoded as a file on the client's thread pool, and anything else fails at
 * once. Both load paths end in deliver, which moves to the main thread before touching the view or
 * the callback.
 */
package com.calravo.core.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.priletor.core.network.ServerOverride;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Shows pictures from the network or a local file: fetched or read off the main thread, then set
 * on the view on it.
 */
public class ImageLoader {
	private static final ImageLoader INSTANCE = new ImageLoader();

	/**
	 * One client for all loads shares its connections and threads.
	 */
	private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServerOverride()).build();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	public void display(ImageView view, String url) {
		display(view, url, null);
	}

	/** Shows the placeholder until the picture arrives (and keeps it if none does). */
	public void display(ImageView view, String url, int placeholderResId) {
		// The placeholder is set at once on the caller's thread; a failed load leaves it in place.
		displayResource(view, placeholderResId);
		display(view, url, null);
	}

	/** Loads the picture, telling the callback (on the main thread) how it went. */
	public void display(final ImageView view, final String url, final LoadCallback callback) {
		HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
		// HttpUrl.parse gives null for anything but http or https, so "/sdcard/a.jpg" is treated
		// as a file, while "images/a.jpg" is neither and fails.
		boolean file = httpUrl == null && url != null && url.startsWith("/");
		// Fails synchronously on the caller's thread, without onStart.
		if (view == null || httpUrl == null && !file) {
			if (callback != null) {
				callback.onFailure();
			}
			return;
		}
		if (callback != null) {
			callback.onStart();
		}
		if (file) {
			// Reuses OkHttp's dispatcher executor so file decoding also stays off the main thread.
			client.dispatcher().executorService().execute(new Runnable() {
				@Override
				public void run() {
					deliver(view, BitmapFactory.decodeFile(url), callback);
				}
			});
			return;
		}
		client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(view, null, callback);
			}

			@Override
			public void onResponse(Call call, Response response) {
				// The body is closed after decoding; a non-2xx status, or bytes that do not
				// decode, give a null bitmap and so a failure.
				try (ResponseBody body = response.body()) {
					deliver(view, response.isSuccessful() ? BitmapFactory.decodeStream(body.byteStream()) : null, callback);
				}
			}
		});
	}

	public void display(ImageView view, int resId) {
		displayResource(view, resId);
	}

	private void deliver(final ImageView view, final Bitmap bitmap, final LoadCallback callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A null bitmap leaves the view as it was, so any placeholder stays.
				if (bitmap != null) {
					view.setImageBitmap(bitmap);
				}
				if (callback == null) {
					return;
				}
				if (bitmap != null) {
					callback.onSuccess(bitmap);
				} else {
					callback.onFailure();
				}
			}
		});
	}

	public interface LoadCallback {
		void onStart();

		void onSuccess(Object image);

		void onFailure();
	}

	public void displayResource(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
		}
	}
}
