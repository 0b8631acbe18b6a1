/*
 * Finds the device location as a latitude,longitude string and reports it, or a numbered error,
 * through LocationCallback. requestLocation goes through checkPermissionAndLocate. On Android 6.0
 * and later, when neither fine nor coarse location is granted, that method asks for both through
 * RxPermissions before calling locateByProvider. locateByProvider picks an enabled provider,
 * reports the last known fix at once if there is one, and otherwise waits for the first update.
 * Results can therefore arrive during the call or later, after the permission dialog or a fresh
 * fix.
 */
package com.priletor.basebusiness.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * <p>描述：获取定位地址的工具类<p>
 */

public class LocationHelper {
    private final static String TAG = "c";

    public interface LocationCallback {

        /**
         * 失败回调
         *
         * @param errorCode 1--无定位权限、2--获取服务失败、3--没有开启定位服务、4--定位服务不可用
         * @param msg
         */
        void onLocationError(int errorCode, String msg);

        /**
         * location is latitude and longitude joined by a comma; for example, 30.5 and 114.3 give
         * "30.5,114.3".
         */
        void onLocationSuccess(String location);
    }

    /**
     * 获取Gps定位信息
     *
     * @param activity
     * @param callback
     */
    public static void requestLocation(final Activity activity, final LocationCallback callback) {
        checkPermissionAndLocate(activity, callback);
    }

    /**
     * 有Gps定位权限，则直接定位；否则先申请权限
     *
     * @param activity
     * @param callback
     */
    public static void checkPermissionAndLocate(final Activity activity, final LocationCallback callback) {
        if (Build.VERSION.SDK_INT >= 23) { // 兼容权限申请 android 6.0
            // Either fine or coarse already granted is enough to skip the request and locate
            // directly.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // RxPermissions emits true only if every requested permission was granted.
                // Coarse alone is therefore checked again here.
                new RxPermissions(activity).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                                        == PackageManager.PERMISSION_GRANTED) {
                                    locateByProvider(activity, callback);
                                } else {
                                    // A refusal shows a toast and reports error 1; no location is
                                    // attempted.
                                    com.calravo.core.utils.toast.ToastUtils.show(activity, "请开启您的位置权限！");
                                    if (callback != null) {
                                        callback.onLocationError(1, "请开启您的位置权限！");
                                    }
                                }
                            }
                        });
            } else {
                locateByProvider(activity, callback);
            }
        } else {
            // Before API 23 permissions are granted at install, so no runtime check is made.
            locateByProvider(activity, callback);
        }
    }

    /**
     * Lint's permission check is suppressed because the runtime check is done in
     * checkPermissionAndLocate, the only caller.
     */
    @SuppressLint("MissingPermission")
    private static void locateByProvider(Activity activity, final LocationCallback callback) {
        // Shared by both result paths; whichever path reports appends to it once.
        final StringBuilder sb = new StringBuilder();

        // A missing LocationManager reports error 2.
        final LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            if (callback != null) {
                callback.onLocationError(2, "获取定位服务失败");
            }
            return;
        }

        // getProviders(true) lists only enabled providers.
        List<String> providers = manager.getProviders(true);
        // An empty list of enabled providers reports error 3.
        if (com.calravo.core.utils.collection.CollectionUtils.isEmpty(providers)) {
            if (callback != null) {
                callback.onLocationError(3, "没有开启位置服务");
            }
            return;
        }
        String locationProvider;

        /** 网络定位优先 **/
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            com.calravo.core.utils.log.LogUtils.log(TAG, "使用网络定位");
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            com.calravo.core.utils.log.LogUtils.log(TAG, "使用GPS定位");
            locationProvider = LocationManager.GPS_PROVIDER;
        } else {
            // Enabled providers that are neither network nor GPS, such as passive alone, are
            // treated as no location service.
            com.calravo.core.utils.log.LogUtils.log(TAG, "没有开启位置服务");
            if (callback != null) {
                callback.onLocationError(3, "没有开启位置服务");
            }
            return;
        }

        // A cached fix from the chosen provider is reported at once; its age is not checked.
        Location location = manager.getLastKnownLocation(locationProvider);

        if (location != null) {
            sb.append(location.getLatitude()).append(",").append(location.getLongitude());
            if (callback != null) {
                callback.onLocationSuccess(sb.toString());
            }
        } else {
            // Asks for updates at least 3000 ms and 3 m apart; registering without a Looper
            // argument needs a calling thread that has a Looper, such as the main thread.
            manager.requestLocationUpdates(locationProvider, 3000, 3, new LocationListener() {
                // Prevents a second report if another update arrives before removeUpdates takes
                // effect.
                boolean located;

                @Override
                public void onLocationChanged(Location location) {
                    if (!located) {
                        float accuracy = location.getAccuracy(); // 精度
                        sb.append(location.getLatitude()).append(",").append(location.getLongitude());
                        if (callback != null) {
                            callback.onLocationSuccess(sb.toString());
                        }
                        located = true;
                        // The listener removes itself after the first fix, so one request yields
                        // at most one success callback.
                        manager.removeUpdates(this);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // Error 4 is reported and this listener is removed.
                    manager.removeUpdates(this);
                    if (callback != null) {
                        callback.onLocationError(4, "定位服务不可用");
                    }
                }
            });
        }
    }
}
