/*
 * Serves the JS bridge and the web client for one web fragment, reaching the screen only through
 * the WebFragmentCallback given at construction: the host activity, the current web view and the
 * top bar's right text. Most methods first fetch the activity and quietly return when it is null,
 * so calls made after the fragment has gone do nothing. The two file-chooser callbacks and the
 * page's share data are held as fields between calls, and release() drops all three. Scripts go to
 * whichever web view the callback reports as current at the moment they run.
 */
package com.calravo.chuchutui.webview.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calravo.chuchutui.domain.base.InjectOrderBean;
import com.calravo.chuchutui.main.skin.FreshEvent;
import com.calravo.chuchutui.social.RefreshTopbarEvent;
import com.calravo.chuchutui.thirdpart.ThirdPartShare;
import com.calravo.chuchutui.webview.WebViewMonitor;
import com.calravo.chuchutui.webview.host.BridgeHost;
import com.calravo.chuchutui.webview.activity.WebViewActivity;
import com.calravo.chuchutui.webview.component.CustomWebView;
import com.calravo.chuchutui.widget.dialog.ShareDialog;
import com.calravo.core.utils.clipboard.ClipboardUtils;
import com.calravo.core.utils.log.LogUtils;
import com.priletor.basebusiness.domain.thirdparty.ShareData;
import com.priletor.core.json.JsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Does for a web page and its JS bridge what needs the screen: runs scripts in the page, keeps the
 * file chooser's callbacks, and answers the bridge's calls on the top bar, dialogs, clipboard and
 * notifications.
 */
public class WebChromeHelper implements BridgeHost {
    private static final String TAG = "WebChromeHelper";

    /**
     * May be null; every use in this class checks it first, so a helper built with null does
     * nothing for the calls that need the screen.
     */
    private WebFragmentCallback callback;
    /**
     * Pending file-chooser results in the two platform callback shapes, one Uri or an array of
     * them, kept until set again or cleared by release().
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Read when the share button is clicked, not when it is set up, so a later config or release()
     * changes or disables what the existing button shares.
     */
    private ShareData pageShareData;

    public WebChromeHelper(WebFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public Activity getActivity() {
        return callback == null ? null : callback.getHostActivity();
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getFilePathCallback() {
        return filePathCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    /**
     * A download the page starts goes to the system, which saves it.
     */
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Activity activity = getActivity();
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        // ACTION_VIEW on the address lets whichever app handles that URL act on it; if no app
        // does, startActivity throws and the exception is logged and swallowed.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtils.e(TAG, "no app for download " + url);
        }
    }

    public WebViewMonitor.Listener getMonitorListener() {
        // Each call builds a new listener that only logs the load time.
        return new WebViewMonitor.Listener() {
            @Override
            public void onPageLoaded(long millis) {
                LogUtils.d(TAG, "page loaded in " + millis + " ms");
            }
        };
    }

    public void runJs(String js, boolean onUiThread) {
        // A null or empty script does nothing.
        if (TextUtils.isEmpty(js)) {
            return;
        }
        // Adds the prefix only when it is missing, so "alert(1)" becomes "javascript:alert(1)" and
        // "javascript:alert(1)" stays as it is.
        evaluateJavascript(js.startsWith("javascript:") ? js : "javascript:" + js, onUiThread);
    }

    @Override
    public void evaluateJavascript(final String script, boolean onUiThread) {
        Activity activity = getActivity();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The web view is looked up when the Runnable runs, not when it is built, so a
                // posted script goes to the view that is current at that time; no current view
                // drops the script.
                CustomWebView webView = callback == null ? null : callback.getCurrentWebView();
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            }
        };
        // runOnUiThread runs at once when already on the UI thread and posts otherwise; with
        // onUiThread false, or with no activity, the script runs on the calling thread.
        if (onUiThread && activity != null) {
            activity.runOnUiThread(run);
        } else {
            run.run();
        }
    }

    /**
     * The page's share content: the top bar gets a share button that offers WeChat and Moments.
     */
    @Override
    public void applyShareConfig(String config) {
        // Stored before any other check, so a config that fails to parse sets the field to null,
        // and an already shown share button then does nothing on click.
        pageShareData = JsonUtils.parseObject(config, ShareData.class);
        if (pageShareData == null || callback == null || callback.getRightTextView() == null) {
            return;
        }
        callback.getRightTextView().setVisibility(View.VISIBLE);
        callback.getRightTextView().setText("分享");
        callback.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity activity = getActivity();
                // Checked again at click time, since release() or a later failed config may have
                // cleared the data after the button was set up.
                if (activity == null || pageShareData == null) {
                    return;
                }
                // Each click builds a new dialog; the dismiss callback does nothing.
                ShareDialog dialog = new ShareDialog(activity);
                dialog.setCallback(new ShareDialog.ShareCallback() {
                    @Override
                    public void onWechatClick() {
                        new ThirdPartShare(activity).shareToWechat(pageShareData);
                    }

                    @Override
                    public void onMomentClick() {
                        new ThirdPartShare(activity).shareToMoments(pageShareData);
                    }

                    @Override
                    public void onDismissClick() {
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * {"title","content","confirm"}: a message with one button.
     */
    @Override
    public void showDialog(String json) {
        Activity activity = getActivity();
        JSONObject object = JsonUtils.parseJsonObject(json);
        if (activity == null || object == null) {
            return;
        }
        // A missing or empty "confirm" falls back to the fixed default label.
        String confirm = object.getString("confirm");
        // The button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(object.getString("title"))
                .setMessage(object.getString("content"))
                .setPositiveButton(TextUtils.isEmpty(confirm) ? "确定" : confirm, null)
                .show();
    }

    /**
     * The page sets the top bar's state: "0" shows it, anything else hides it.
     */
    @Override
    public void hideNavigation(String json) {
        if (callback != null) {
            // Passes the raw JSON string on unchanged; the callback parses it and decides.
            callback.setTopBarState(json);
        }
    }

    @Override
    public void backToNative(String json) {
        // The JSON is ignored; the page closes its whole host activity.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void jumpToOrder(String url) {
        Activity activity = getActivity();
        // An empty address opens nothing.
        if (activity != null && !TextUtils.isEmpty(url)) {
            WebViewActivity.start(activity, url);
        }
    }

    /**
     * The tab of that module loads its page again.
     */
    @Override
    public void switchTab(String module) {
        if (!TextUtils.isEmpty(module)) {
            // Posts on the default EventBus with a one-element module array.
            EventBus.getDefault().post(new FreshEvent(new String[]{module}));
        }
    }

    /**
     * {"text"}: the top bar's right text after editing the cart; none hides it.
     */
    @Override
    public void updateShopCart(String json) {
        if (callback == null) {
            return;
        }
        // Not required, so a missing key gives null: {"text":"3"} shows "3", while {} hides the
        // right text.
        String text = getQueryParam(json, false, "text");
        if (TextUtils.isEmpty(text)) {
            callback.hideRightText(null);
        } else {
            callback.showRightText(text);
        }
    }

    @Override
    public boolean isNotificationEnabled() {
        Activity activity = getActivity();
        // False when there is no activity, the same answer as disabled notifications.
        return activity != null && NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    @Override
    public void openNotificationSettings() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent;
        // From API 26 the app's own notification settings page opens; earlier versions open the
        // app details screen through a "package:" URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        }
        activity.startActivity(intent);
    }

    /**
     * The value under key in the page's JSON; a required one is "" rather than null when absent.
     */
    @Override
    public String getQueryParam(String json, boolean required, String key) {
        // Null or unparseable JSON gives a null object and so a null value, which then follows the
        // required rule.
        JSONObject object = JsonUtils.parseJsonObject(json);
        String value = object == null ? null : object.getString(key);
        // For example, key "k" on "{}" returns "" when required and null when not.
        if (value == null && required) {
            return "";
        }
        return value;
    }

    /**
     * {"content"}: put on the clipboard.
     */
    @Override
    public void copyToPasteboard(String json, boolean showToast) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Fetched as required, so missing content copies an empty string rather than null.
        ClipboardUtils.copyText(activity, getQueryParam(json, true, "content"));
        if (showToast) {
            Toast.makeText(activity, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getPasteboardContent(String json) {
        Activity activity = getActivity();
        // The JSON argument is ignored; with no activity the answer is "".
        return activity == null ? "" : ClipboardUtils.getText(activity);
    }

    /**
     * The discovery tab's top bar shows the page's entry (an avatar or a text).
     */
    @Override
    public void showOrderPage(InjectOrderBean bean) {
        EventBus.getDefault().post(new RefreshTopbarEvent(bean));
    }

    @Override
    public void disableTouch() {
        if (callback != null && callback.getCurrentWebView() != null) {
            // The listener returns true for every event, so it consumes all touches and the page
            // gets no taps or scrolls; nothing in this class removes it.
            callback.getCurrentWebView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    @Override
    public void release() {
        // Drops the references without invoking them and leaves the callback field in place.
        uploadMessage = null;
        filePathCallback = null;
        pageShareData = null;
    }
}
