/*
 * Hosts MainWebViewFragment in a container created in code. readParams builds the fragment's
 * WebViewParams from the launch intent, passes them under the "params" argument, and the fragment
 * is added once. After recreation, the fragment that was restored is reused. Results whose request
 * codes fit in the low 16 bits and back presses are forwarded to the fragment.
 */
package com.calravo.chuchutui.webview.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.calravo.chuchutui.webview.component.WebViewParams;
import com.calravo.chuchutui.webview.webviewFragment.MainWebViewFragment;

import java.io.Serializable;

/**
 * A web page on its own screen (route "/web/"): the page comes as the JSON "query" of its
 * WebViewParams or as a plain "web_url"; the web fragment shows it, and back goes through the
 * page first.
 */
@Route(path = "/web/")
public class WebViewActivity extends AppCompatActivity {
    public static final String EXTRA_QUERY = "query";
    public static final String EXTRA_URL = "web_url";
    /**
     * A fixed container id lets findFragmentById find the restored fragment after recreation.
     */
    private static final int CONTAINER_ID = 0x7f0f1001;

    private MainWebViewFragment fragment;

    /**
     * A null context or an empty address starts nothing. A non-activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        Fragment existing = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        // The restored fragment keeps its saved arguments, so the intent is not read again.
        if (existing instanceof MainWebViewFragment) {
            fragment = (MainWebViewFragment) existing;
            return;
        }
        fragment = new MainWebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable("params", readParams(getIntent()));
        fragment.setArguments(args);
        // commitNow attaches the fragment before onCreate returns, so getFragment's fragment is
        // already added.
        getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commitNow();
    }

    /**
     * Tries a WebViewParams object first, then a JSON string, then an empty WebViewParams. web_url
     * only fills an empty address, so a query with its own address wins over web_url. Malformed
     * JSON falls back to the empty params.
     */
    static WebViewParams readParams(Intent intent) {
        WebViewParams params = null;
        Serializable query = intent.getSerializableExtra(EXTRA_QUERY);
        if (query instanceof WebViewParams) {
            params = (WebViewParams) query;
        } else if (query instanceof String && !TextUtils.isEmpty((String) query)) {
            try {
                params = JSON.parseObject((String) query, WebViewParams.class);
            } catch (Exception e) {
                params = null;
            }
        }
        if (params == null) {
            params = new WebViewParams();
        }
        String url = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(params.getUrl()) && !TextUtils.isEmpty(url)) {
            params.setUrl(url);
        }
        return params;
    }

    public MainWebViewFragment getFragment() {
        return fragment;
    }

    /**
     * Results of screens the page's bridge opened (pictures, videos) go to the page's fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes with the upper 16 bits clear are forwarded; 2 passes, 0x10002 does
        // not.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While the fragment has a web view, back is decided by the fragment's back logic instead
        // of closing the screen.
        if (fragment != null && fragment.getCurrentWebView() != null) {
            fragment.processBackLogic();
        } else {
            super.onBackPressed();
        }
    }
}
