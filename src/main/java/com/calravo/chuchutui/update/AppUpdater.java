/*
 * Checks for a newer app version by sending the installed version name off the main thread, then
 * handles the answer on the main thread. If the server says an update is needed and the activity
 * is still alive, it shows a dialog built from the returned version, and confirming opens the
 * returned address in another app.
 */
package com.calravo.chuchutui.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.business.repository.IApiService;
import com.calravo.chuchutui.utils.DeviceUtils;
import com.priletor.basebusiness.repository.RequestParamsBuilder;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server (chuchutui/v1/upgrade) whether a newer version is out; if so, offers it, and its
 * download opens in the browser.
 */
public class AppUpdater {

    public static void checkUpdate(final Activity activity) {
        Map<String, String> params = new HashMap<>();
        // The installed version name is the only request-specific parameter; it is empty if the
        // package cannot be found.
        params.put("version_name", DeviceUtils.getVersionName(activity));
        AppComponent.getInstance().getRetrofitClient().create("https://config-api.example/", IApiService.class)
                .updateApp(RequestParamsBuilder.buildCommonParams(null), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateVersionResponse>() {
                    @Override
                    public void accept(UpdateVersionResponse response) throws Exception {
                        // A dialog is offered only when the response has data, the data asks for
                        // an update, and the activity is not finishing, because showing a dialog
                        // on a finishing activity can fail.
                        if (response.hasData() && response.getData().isNeed_update() && !activity.isFinishing()) {
                            offer(activity, response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Network and parse errors are swallowed, so a failed check is silent and
                    // shows nothing.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    private static void offer(final Activity activity, final UpdateVersionResponse.Version version) {
        new AlertDialog.Builder(activity)
                .setTitle(version.getVersion_name())
                .setMessage(version.getDesc())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The returned address is opened with ACTION_VIEW, so another app, such as
                        // a browser, performs the download.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
