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
 * Shows pictures from the network: fetched off the main thread, then set on the view on it.
 */
public class ImageLoader {
	private static final ImageLoader INSTANCE = new ImageLoader();

	private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ServerOverride()).build();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	public void display(final ImageView view, String url) {
		HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
		if (view == null || httpUrl == null) {
			return;
		}
		client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
			}

			@Override
			public void onResponse(Call call, Response response) {
				try (ResponseBody body = response.body()) {
					final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeStream(body.byteStream()) : null;
					if (bitmap != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(bitmap);
							}
						});
					}
				}
			}
		});
	}

	public void display(ImageView view, int resId) {
		displayResource(view, resId);
	}

	public void displayResource(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
		}
	}
}
