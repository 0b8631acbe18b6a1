/*
 * Loads the picture at the current position over HTTP into one full-screen ImageView. The position
 * comes from saved state or the intent, moves on with each tap and wraps past the end. Each load
 * remembers the position it was for and drops its result if the position has moved since.
 */
package com.priletor.basebusiness.photobrow.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.priletor.core.network.okhttp.callback.BitmapCallback;
import com.priletor.core.network.okhttp.request.HttpRequests;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Shows a page's pictures full screen, from the one tapped; a tap shows the next.
 */
public class PhotoBrowserActivity extends Activity {
    public static final String EXTRA_URLS = "photo_urls";
    /**
     * Key for the starting position in the intent, and also for the saved position in the instance
     * state.
     */
    public static final String EXTRA_INDEX = "photo_index";

    private ArrayList<String> urls;
    private int index;
    private ImageView imageView;

    /**
     * Builds the launch intent with the URL list and the starting position; a position out of
     * range is brought into range when shown.
     */
    public static Intent createIntent(Context context, ArrayList<String> urls, int index, boolean showIndex, String title, int mode) {
        Intent intent = new Intent(context, PhotoBrowserActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A saved position wins over the intent's, so a recreated screen keeps the picture shown;
        // both default to 0.
        index = savedInstanceState != null ? savedInstanceState.getInt(EXTRA_INDEX, 0) : getIntent().getIntExtra(EXTRA_INDEX, 0);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index++;
                showCurrent();
            }
        });
        setContentView(imageView);
        showCurrent();
    }

    public int getIndex() {
        return index;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_INDEX, index);
    }

    private void showCurrent() {
        // With no pictures there is nothing to show, so the screen closes.
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        // Negatives become 0, then the position wraps: with 3 URLs, 3 gives 0 and 5 gives 2.
        index = Math.max(0, index) % urls.size();
        // The callbacks compare this with the live index, so a slow reply for an earlier picture
        // does not replace the current one.
        final int requested = index;
        HttpRequests.get().url(urls.get(index)).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (requested != index) {
                    return;
                }
                imageView.setImageDrawable(null);
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                if (requested != index) {
                    return;
                }
                imageView.setImageBitmap(response);
            }
        });
    }
}
