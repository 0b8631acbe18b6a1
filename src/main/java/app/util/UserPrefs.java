/*
 * Keeps the reader's own settings and account state in one private preferences file, reached
 * through a single shared instance. Typed getters and setters read and write values by string key.
 * A missing key yields the caller's default, or "" for the one-argument getString. Writes go
 * through apply, one edit per value. Some helpers combine a read with a derived value:
 * getInstallHour stores the current hour on its first call, and the recharge switches are on only
 * for a stored "1".
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The reader's own settings and account state, in its preferences file.
 */
public class UserPrefs {
    /**
     * Created on the first getInstance call and then shared by every caller for the life of the
     * process.
     */
    private static UserPrefs instance;
    private final SharedPreferences preferences;

    private UserPrefs(Context context) {
        // The application context is taken so that the shared instance never holds on to an
        // Activity passed in by a caller.
        preferences = context.getApplicationContext().getSharedPreferences("reader_user_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads asking first at the same time cannot make two instances.
     * The context matters only on that first call; contexts passed later are ignored.
     */
    public static synchronized UserPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new UserPrefs(context);
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key gives "" rather than null, so callers can test isEmpty directly, as
        // getInstallHour does.
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // Each put opens its own edit and applies it. The in-memory value is visible to readers at
        // once, while the disk write happens in the background.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Same as putString; setInt below likewise forwards to putInt.
     */
    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return preferences.getLong(key, def);
    }

    /** When a local file's catalogue was last parsed (0: never). */
    public long getCachedCatalogPosition(String path) {
        // The key is the path prefixed with "catalog.parsed.", so "/books/a.txt" is read from
        // "catalog.parsed./books/a.txt". It gives 0 when nothing was stored for that path.
        return getLong("catalog.parsed." + path, 0);
    }

    /**
     * Same as getBoolean(key, false): an unset flag reads as off.
     */
    public boolean hasFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * 1: night mode.
     */
    public int getNightMode() {
        // Gives 0 when night mode was never stored.
        return preferences.getInt("night_mode", 0);
    }

    public boolean isLogin() {
        return preferences.getBoolean("is_login", false);
    }

    public String getUserId() {
        // Gives "" when no user id is stored; setUserId writes the same key.
        return getString("dz.sp.user.id");
    }

    public void setUserId(String userId) {
        putString("dz.sp.user.id", userId);
    }

    public String getToken() {
        return getString("dz.sp.user.token");
    }

    public void setToken(String token) {
        putString("dz.sp.user.token", token);
    }

    /**
     * 1: male, 2: female, 0: not given.
     */
    public int getSex() {
        return getInt("dz.sp.user.sex", 0);
    }

    /**
     * Reads "uId", a key separate from "dz.sp.user.id" used by getUserId, so the two values can
     * differ.
     */
    public String getUId() {
        return getString("uId");
    }

    public String getChannelFee() {
        return getString("dz.sp.channel.fee");
    }

    public void setChannelFee(String fee) {
        putString("dz.sp.channel.fee", fee);
    }

    /**
     * The amount and its unit go to two keys in two separate writes; getRemainSum and getPriceUnit
     * read them back.
     */
    public void setRemainSum(String sum, String unit) {
        putString("dz.sp.remain.sum", sum);
        putString("dz.sp.price.unit", unit);
    }

    public void setUserAvatar(String url) {
        putString("dz.sp.user.avatar", url);
    }

    public void setLevelNo(String levelNo) {
        putString("dz.sp.level.no", levelNo);
    }

    /** The user's VIP page, as the server last gave it. */
    public String getMyVipUrl() {
        return getString("dz.sp.my.vip.url");
    }

    public void setLevelName(String levelName) {
        putString("dz.sp.level.name", levelName);
    }

    public int getPayWay() {
        return getInt("dz.sp.pay.way", 0);
    }

    public void setPayWay(int payWay) {
        putInt("dz.sp.pay.way", payWay);
    }

    public String getAppPayWay() {
        // The stored pay way as text: a stored 3 gives "3", and nothing stored gives "0".
        return String.valueOf(getPayWay());
    }

    /**
     * "1" once the built-in books were set up.
     */
    public String getInitStatus() {
        // Gives "0" until a value has been stored.
        return getString("dz.sp.init.status", "0");
    }

    public void saveBuildJson(String json) {
        putString("dz.sp.build.json", json);
    }

    public String getActivityLastModify() {
        return getString("dz.sp.activity.last.modify");
    }

    public void setActivityLastModify(String value) {
        putString("dz.sp.activity.last.modify", value);
    }

    public void setSignOpen(String value) {
        putString("dz.sp.sign.open", value);
    }

    /**
     * Marks today (as yyyyMMdd) under the key.
     */
    public void markTodaySign(String key) {
        // Locale.US keeps the digits ASCII whatever the device language. The date is taken in the
        // device's default time zone as eight digits: year, month, day.
        putString(key, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /**
     * True when the reader runs as an SDK inside a host app.
     */
    public boolean isSdkMode() {
        return getBoolean("app.is.sdk", false);
    }

    public String getProvince(String def) {
        return getString("dz.sp.province", def);
    }

    public String getCity(String def) {
        return getString("dz.sp.city", def);
    }

    public String getLastRecommendBookId() {
        return getString("last_rcmbook_id");
    }

    public boolean isGxbForbidden() {
        return getBoolean("dz.sp.gxb.forbid", false);
    }

    public boolean isLswEnabled() {
        return getBoolean("dz.sp.lsw", false);
    }

    public int getRecordFlag() {
        return getInt("dz.sp.record.flag", 0);
    }

    public boolean isShowCct() {
        return getBoolean("dz.sp.show.cct", true);
    }

    public void saveVouchers(int vouchers, String unit) {
        putInt("dz.sp.vouchers", vouchers);
        putString("dz.sp.vouchers.unit", unit);
    }

    /**
     * True when the stored app code is not the given one.
     */
    public boolean needsAppCodeReset(String code) {
        // With no code stored, the stored value reads as "", so any non-empty code returns true. A
        // null code throws NullPointerException.
        return !code.equals(getString("dz.app.code"));
    }

    // Recharge (the recharge screen and its pay results)

    /** The hour this install was first asked for (yyyyMMddHH). */
    public String getInstallHour() {
        // Only the first call, finding nothing stored, formats the current hour as ten digits
        // (year, month, day, hour) and saves it. Every later call returns that same saved value.
        String hour = getString("dz.sp.install.hour");
        if (hour.isEmpty()) {
            hour = new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date());
            putString("dz.sp.install.hour", hour);
        }
        return hour;
    }

    public String getRemainSum() {
        return getString("dz.sp.remain.sum");
    }

    public String getPriceUnit() {
        return getString("dz.sp.price.unit");
    }

    /** Marks that this user has paid a recharge. */
    public void markRecharged() {
        putBoolean("dz.sp.recharged", true);
    }

    /** The recharge screen's switches (off unless stored "1"): report orders, keep a result for later, open the screen at once. */
    public boolean isReportOrderEnabled() {
        // Only the exact string "1" turns a switch on; "", "true" or "0" all read as off. The next
        // two switches follow the same rule.
        return "1".equals(getString("dz.sp.report.order"));
    }

    public boolean isPendingResultEnabled() {
        return "1".equals(getString("dz.sp.pending.result"));
    }

    public boolean isDirectRecharge() {
        return "1".equals(getString("dz.sp.direct.recharge"));
    }
}
