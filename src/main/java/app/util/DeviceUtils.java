/*
 * Gathers device, app and display facts for other code: identifiers, channel and app codes, screen
 * and bar sizes, ROM version and CPU ABIs. Several identifiers are cached in static fields after
 * the first non-empty result. The MAC address, IMEI and channel are also persisted in preferences,
 * so later calls skip the slower lookups. Many lookups catch their own exceptions and fall back to
 * an empty string, null, zero or a fixed default instead of throwing. Hidden platform values are
 * read through reflection on SystemProperties and internal resources.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tormedex.AppConst;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.utils.AppLogger;
import com.tormedex.pay.impl.DalreRenManager;
import com.ta.utdid2.device.UTDevice;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceUtils {

    /**
     * Zero means not yet found; it stays zero and is recomputed on each call until a positive code
     * is parsed.
     */
    private static int emuiVersionCode;

    /**
     * Cached property value; stays null until a reflective read returns a non-empty string.
     */
    private static String emuiVersion;

    /**
     * This field and imsi below start empty and cache the first non-empty result, after which
     * their getters return it without another lookup.
     */
    private static String macAddress = "";

    private static String imsi = "";

    /**
     * Null until getUtdid first runs; then it holds the first non-empty id from UTDevice for the
     * life of the process.
     */
    private static String utdid;

    public static Object getStaticFieldValue(Class<?> layoutClass,
                                             String fieldName) {
        Object resId = null;
        try {
            // getField finds only public fields, inherited ones included, and the object argument
            // is ignored for a static field. Any failure is logged and yields null, which
            // getCpuAbis treats as a missing value.
            resId = layoutClass.getField(fieldName).get(layoutClass);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return resId;
    }

    /**
     * 加载VIP余额信息到本地缓存中
     */
    public static void updateVipBalance(VipOpenListBeanInfo rechargeInfo) {
        if (rechargeInfo == null) {
            return;
        }
        // A value of -1 or less counts as absent. The balance and the voucher count are each saved
        // only when non-negative and paired with a non-empty unit. The balance is stored as text,
        // e.g. 12 becomes "12".
        if (!TextUtils.isEmpty(rechargeInfo.rUnit) && rechargeInfo.remain > -1) {
            UserPrefs.getInstance(AppConst.getAppContext()).setRemainSum(rechargeInfo.remain + "", rechargeInfo.rUnit);
        }
        if (!TextUtils.isEmpty(rechargeInfo.vUnit) && rechargeInfo.vouchers > -1) {
            UserPrefs.getInstance(AppConst.getAppContext()).saveVouchers(rechargeInfo.vouchers, rechargeInfo.vUnit);
        }
    }

    /**
     * 判断是否为华为 + 获取EMUI版本号
     */
    public static int getEmuiVersionCode() {
        // Returns the cached code once a positive one has been parsed; otherwise it re-reads and
        // re-parses on every call.
        if (emuiVersionCode > 0) {
            return emuiVersionCode;
        }
        String version = getEmuiVersion();
        if (version.contains("EmotionUI_") && version.length() >= 11) {
            try {
                // Reads the single character at index 10, the first one after the ten-character
                // prefix, e.g. "EmotionUI_8.0.0" gives 8. A non-digit there throws, and the
                // exception is only logged.
                String emod_version = version.substring(10, 11);
                int emui_version_code = Integer.parseInt(emod_version);
                if (emui_version_code > 0) {
                    emuiVersionCode = emui_version_code;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return emuiVersionCode;
    }

    // 通过反射读取系统属性 ro.build.version.emui
    public static String getEmuiVersion() {
        if (!TextUtils.isEmpty(emuiVersion)) {
            return emuiVersion;
        }
        try {
            // SystemProperties is hidden from the public SDK, so its static get(String) is found
            // and invoked by reflection; the receiver argument is ignored for a static method.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            emuiVersion = (String) get.invoke(c, "ro.build.version.emui");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emuiVersion;
    }

    public static String getScreenWidth(Context context) {
        // Width here and height in the next method come back as decimal text, e.g. "1080".
        return "" + ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public static String getScreenHeight(Context context) {
        return "" + ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static int getDisplayHeight(Context context) {
        // Integer form of the height; getNavigationBarHeight subtracts it from the real screen
        // height.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getImei(Context context) {
        try {
            // The first non-empty IMEI is kept in preferences under sp.imei, so TelephonyManager
            // is asked only while nothing is stored.
            String userIMEI = UserPrefs.getInstance(context).getString("sp.imei", null);
            if (TextUtils.isEmpty(userIMEI)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                userIMEI = tm.getDeviceId();
                if (!TextUtils.isEmpty(userIMEI)) {
                    UserPrefs.getInstance(context).putString("sp.imei", userIMEI);
                }
            }

            return userIMEI;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        // Lookup order is memory cache, stored copies, WifiManager, then the wlan0 interface. The
        // first usable value is cached in memory, and a value found live is also persisted.
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        String macAddressSp = readStoredMacAddress(context);
        if (!TextUtils.isEmpty(macAddressSp)) {
            macAddress = macAddressSp;
            return macAddress;
        }

        String macAddressWifi = getWifiMacAddress(context);
        // The fixed value 02:00:00:00:00:00 is treated like no result, so the next source is
        // tried.
        if (!TextUtils.isEmpty(macAddressWifi) && !"02:00:00:00:00:00".equals(macAddressWifi)) {
            saveMacAddress(context, macAddressWifi);

            AppLogger.logInfo("getMacAddress from WifiManager = " + macAddressWifi);
            macAddress = macAddressWifi;
            return macAddress;
        }

        String macAddressWlan = getWlanMacAddress();
        if (!TextUtils.isEmpty(macAddressWlan) && !"02:00:00:00:00:00".equals(macAddressWlan)) {
            saveMacAddress(context, macAddressWlan);
            AppLogger.logInfo("getMacAddress from WLAN = " + macAddressWlan);
            macAddress = macAddressWlan;
            return macAddress;
        }

        // When neither live source gives a usable value, the WifiManager result is returned as is
        // (empty, null or the fixed value) without caching, so the next call tries again.
        return macAddressWifi;
    }

    private static void saveMacAddress(Context context, String macAddressValue) {
        // Written to preferences first, so the value is kept even when the Settings.System write
        // below throws, e.g. without permission to change system settings.
        UserPrefs.getInstance(context).putString("dz.sp.setting.mac.address", macAddressValue);

        try {
            Settings.System.putString(context.getContentResolver(), "dz.sp.setting.mac.address", macAddressValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static String readStoredMacAddress(Context context) {
        try {
            // Preferences and Settings.System mirror each other: a value found in one is copied
            // into the other when it is missing there, so either store can restore it.
            String macAddressSp = UserPrefs.getInstance(context).getString("dz.sp.setting.mac.address", "");
            if (!TextUtils.isEmpty(macAddressSp)) {
                try {
                    String macAddressSetting = Settings.System.getString(context.getContentResolver(), "dz.sp.setting.mac.address");
                    if (TextUtils.isEmpty(macAddressSetting)) {
                        Settings.System.putString(context.getContentResolver(), "dz.sp.setting.mac.address", macAddressSp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AppLogger.logInfo("getMacAddress from sp = " + macAddressSp);
                return macAddressSp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            String macAddressSetting = Settings.System.getString(context.getContentResolver(), "dz.sp.setting.mac.address");
            if (!TextUtils.isEmpty(macAddressSetting)) {
                UserPrefs.getInstance(context).putString("dz.sp.setting.mac.address", macAddressSetting);
                AppLogger.logInfo("getMacAddress from setting = " + macAddressSetting);
                return macAddressSetting;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when neither store holds a value or both reads failed.
        return "";
    }

    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            // Empty when there is no connection info or the service call throws.
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
        }
        return "";
    }

    private static String getWlanMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, in any letter case, is used; all others are
                // skipped.
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    // A wlan0 interface without a hardware address yields empty, while no wlan0 or
                    // an exception yields the fixed value below.
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon, negative bytes
                    // included, e.g. bytes 0x1a and 0xff give "1A:FF:" before the trailing colon
                    // is dropped.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    public static String getSystemInfo() {
        // Builds "android", the SDK level, then brand and model separated by semicolons, e.g. SDK
        // 28 gives "android28;brand;model".
        StringBuffer sbuffer = new StringBuffer();
        sbuffer.append("android");
        sbuffer.append(Build.VERSION.SDK_INT);
        sbuffer.append(";");
        sbuffer.append(Build.BRAND);
        sbuffer.append(";");
        sbuffer.append(Build.MODEL);
        return sbuffer.toString();
    }

    public static String getAndroidVersion() {
        try {
            return "android" + Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getSdkVersion() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return -1;
        }
    }

    public static synchronized String getImsi(Context context) {

        // Synchronized, so callers run the lookup one at a time. A failed or empty lookup leaves
        // the cache empty and is retried on the next call.
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }

        try {
            String androidImsi = DalreRenManager.getInstance().getIMSI(context);
            if (!TextUtils.isEmpty(androidImsi)) {
                imsi = androidImsi;
            }
        } catch (Exception e) {
        }
        return imsi;
    }

    public static int getCarrierType(Context context) {
        try {
            // Carrier code from DalreRenManager, or 0 when that call throws.
            return DalreRenManager.getInstance().getProvidersName(context);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getChannel(Context context) {
        String channel = "K201002";
        try {
            UserPrefs userPrefs = UserPrefs.getInstance(context);
            // A channel already stored in preferences is returned as is.
            channel = userPrefs.getString("dz.app.channel");
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }

            channel = "K201002";
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                // Meta-data written as a number is not returned by getString, so the integer read
                // below covers it, with -1 as the absent marker; e.g. a value 1005 becomes "1005".
                String channelName = bundle.getString("DZSDK_CHANNEL");
                if (channelName != null) {
                    channel = channelName;
                } else {
                    int value = bundle.getInt("DZSDK_CHANNEL", -1);
                    if (-1 != value) {
                        channel = String.valueOf(value);
                    }
                }
            }
            // Persists the result, fixed default included, so later calls return the stored value.
            userPrefs.putString("dz.app.channel", channel);
        } catch (Exception e) {
            AppLogger.logException(e);
            // Any failure, such as a missing package, falls back to the fixed default without
            // storing it.
            channel = "K201002";
        }
        return channel;
    }

    public static String getAppPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        }
    }


    public static String getAppCode(Context mContext) {
        UserPrefs userPrefs = UserPrefs.getInstance(mContext);
        // The stored code is returned unless it differs from the fixed code and UserPrefs reports
        // that a reset is due. In that case three cached URL preferences are cleared and the fixed
        // code replaces the stored one. An empty store also receives the fixed code.
        String channelode = userPrefs.getString("dz.app.code");
        if (!TextUtils.isEmpty(channelode)) {
            if (channelode.equals("f002")) {
                return channelode;
            } else {
                if (userPrefs.needsAppCodeReset("f002")) {
                    DalreRenManager.getInstance().setPrefString(mContext, "url_featuredurl", "");
                    DalreRenManager.getInstance().setPrefString(mContext, "url_classifyurl", "");
                    DalreRenManager.getInstance().setPrefString(mContext, "url_info_flow_url", "");
                    userPrefs.putString("dz.app.code", "f002");
                    return "f002";
                }
                return channelode;
            }
        } else {
            userPrefs.putString("dz.app.code", "f002");
            return "f002";
        }
    }

    public static String getUmengAppKey(Context context) {
        try {
            // Returns the UMENG_APPKEY meta-data string, or null when there is no meta-data or the
            // lookup fails.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                return bundle.getString("UMENG_APPKEY");
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return null;
    }


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // The internal R$dimen class holds the resource id of the status bar height. An
            // instance is made only to read that field, and getDimensionPixelSize converts the
            // dimension to pixels; any failure leaves 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");

            Object obj = c.newInstance();

            Field field = c.getField("status_bar_height");

            int x = Integer.parseInt(field.get(obj).toString());

            result = context.getResources().getDimensionPixelSize(x);
            AppLogger.logObject("getStatusBarHeight:" + result);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return result;
    }


    public static String getCpuAbis() {
        // From API 21 the ABI list comes from Build.SUPPORTED_ABIS, joined as "{a, b}": each entry
        // is followed by ", ", and the last two characters are cut before the closing brace.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Object contents = getStaticFieldValue(android.os.Build.class, "SUPPORTED_ABIS");
                if (contents != null) {
                    String[] result = (String[]) contents;
                    if (result.length > 0) {
                        int length = result.length;
                        String values = "{";
                        for (int i = 0; i < length; i++) {
                            values += result[i] + ", ";
                        }
                        values = values.substring(0, values.length() - 2);
                        values += "}";

                        return values;
                    }
                }
            } catch (Exception e) {
            }
        }
        // Used below API 21 and whenever the array is missing, empty or not a String[].
        return "{" + Build.CPU_ABI + ", " + Build.CPU_ABI2 + "}";
    }

    /**
     * 获取cpu型号
     *
     * @return cpu型号
     */
    public static String getHardwareName() {
        String hardware = "";
        try {
            hardware = Build.HARDWARE;
        } catch (Exception e) {
            e.printStackTrace();
            hardware = "未知CPU型号";
        }
        return hardware;
    }


    public static boolean isHuaweiDevice(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            // True only when the package named here is installed; getPackageInfo throws for a
            // missing package, which is logged and gives false.
            PackageInfo packageInfo = manager.getPackageInfo("com.huawei.hwid", PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return false;

    }

    /**
     * 获取手机的屏幕分辨率
     *
     * @return 例如：720_1080
     */
    public static String getScreenResolution(Context context) {
        String resolution = null;
        try {
            DisplayMetrics dm2 = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm2);
            int screenWidth = dm2.widthPixels;
            int screenHeight = dm2.heightPixels;
            // Width and height in pixels joined by an underscore; null if reading the metrics
            // throws.
            resolution = screenWidth + "_" + screenHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resolution;
    }

    public static boolean hasNavigationBar(Context context) {
        boolean isHasNavigationBar = false;
        try {
            Resources resources = context.getResources();
            // Starts from the framework's config_showNavigationBar boolean, or false when that
            // resource id is not found.
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                isHasNavigationBar = resources.getBoolean(id);
            } else {
                isHasNavigationBar = false;
            }

            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // The qemu.hw.mainkeys property overrides the resource value: "1" gives false, "0"
            // gives true, and any other value keeps the resource answer. An exception keeps
            // whatever value was reached.
            if ("1".equals(navBarOverride)) {
                isHasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                isHasNavigationBar = true;
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return isHasNavigationBar;
    }

    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        try {
            // The bar height is the real screen height minus the height getDisplayHeight reports,
            // e.g. 2340 - 2214 = 126. Zero or negative differences and any exception give 0.
            if (android.os.Build.VERSION.SDK_INT >= 17 && hasNavigationBar(context)) {
                int diffHeight = getDisplayHeight(context);

                DisplayMetrics metrics = new DisplayMetrics();

                //getRealMetrics() 需要 17+
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
                int realHeight = metrics.heightPixels;
                navigationBarHeight = realHeight - diffHeight;
                if (navigationBarHeight > 0) {
                    return navigationBarHeight;
                }
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }

        return 0;
    }


    public static String getUtdid(Context context) {
        if (!TextUtils.isEmpty(utdid)) {
            return utdid;
        }
        // When the memory cache is empty, a fresh id is fetched from UTDevice. The utd_id
        // preference is written only if none exists, so it keeps the first id stored, while this
        // method returns the fresh one.
        utdid = UTDevice.getUtdid(context);
        String utdidSp = DalreRenManager.getInstance().getPrefString(context, "utd_id");
        if (TextUtils.isEmpty(utdidSp)) {
            DalreRenManager.getInstance().setPrefString(context, "utd_id", utdid);
        }
        return utdid;
    }


    public static boolean isSupportedDevice(Context context) {
        // Fixed answers independent of the context: false here and in the next method, and an
        // empty id from getDefaultDeviceId.
        return false;
    }

    public static boolean isRestrictedDevice(Context context) {
        return false;
    }

    public static String getDefaultDeviceId(Context context) {
        return "";
    }
}
