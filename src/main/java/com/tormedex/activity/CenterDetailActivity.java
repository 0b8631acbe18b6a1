package com.tormedex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.event.EventBus;
import com.tormedex.event.EventBusUtils;

/**
 * The reader's web pages (user level, my VIP): extras "url" and "notiTitle". The page loads again
 * when VIP was opened (message 30028).
 */
public class CenterDetailActivity extends FragmentActivity {
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_page);
        ((TextView) findViewById(R.id.page_title)).setText(getIntent().getStringExtra("notiTitle"));
        web = new WebView(this);
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        ((LinearLayout) findViewById(R.id.page_tabs)).addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        web.loadUrl(getIntent().getStringExtra("url"));
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(EventBusUtils.EventMessage message) {
        if (message.requestCode == 30028) {
            web.reload();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
