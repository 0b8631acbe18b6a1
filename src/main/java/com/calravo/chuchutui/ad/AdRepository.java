/*
 * Keeps the server's latest ad response as JSON in the app preferences and looks up an ad slot in
 * it. save() writes the whole response. findAdSlot() parses it again on every call and returns the
 * first slot whose id matches and that has an ad. showAd() loads that ad's picture into a view
 * unless the activity is closing.
 */
package com.calravo.chuchutui.ad;

import android.app.Activity;

import com.calravo.chuchutui.AppComponent;
import com.calravo.chuchutui.ad.domain.AdvertiseInfo;
import com.calravo.chuchutui.ad.domain.AdvertiseResponse;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;
import com.google.gson.Gson;

/**
 * The ads of the ad slots that the server sent last (chuchutui/v1/animation), kept in the store.
 */
public class AdRepository {
    /**
     * The one preference key; each save() replaces the previous response.
     */
    private static final String KEY_ADVERTISE = "advertise_data";
    /**
     * Used only to check whether the screen is finishing before a picture is loaded.
     */
    private final Activity activity;

    public AdRepository(Activity activity) {
        this.activity = activity;
    }

    public static void save(AdvertiseResponse response) {
        AppComponent.getInstance().getPreferences().putString(KEY_ADVERTISE, new Gson().toJson(response));
    }

    /**
     * The slot with that id that has an ad, or null.
     */
    public AdvertiseResponse.AdSlot findAdSlot(String slotId) {
        // The stored JSON is read fresh on every call, so the result reflects the latest save().
        AdvertiseResponse response = new Gson().fromJson(
                AppComponent.getInstance().getPreferences().getString(KEY_ADVERTISE, ""), AdvertiseResponse.class);
        if (response == null || !response.hasData()) {
            return null;
        }
        for (AdvertiseResponse.AdSlot slot : response.getData()) {
            // slotId must not be null because equals is called on it; slots with a matching id but
            // no ad are skipped, and a later slot with the same id may then match.
            if (slot != null && slotId.equals(slot.getSlot_id()) && slot.getAdvertise() != null) {
                return slot;
            }
        }
        return null;
    }

    public int getSkipSeconds(AdvertiseResponse.AdSlot slot) {
        // A missing slot gives 0 seconds.
        return slot == null ? 0 : slot.getSkip_seconds();
    }

    public AdvertiseInfo getAdvertise(AdvertiseResponse.AdSlot slot) {
        return slot == null ? null : slot.getAdvertise();
    }

    public void showAd(String slotId, CustomImageView containerView) {
        AdvertiseInfo advertise = getAdvertise(findAdSlot(slotId));
        // Nothing is shown if the slot has no ad or the activity is finishing, so no picture loads
        // into a screen that is closing.
        if (advertise != null && !activity.isFinishing()) {
            ImageLoader.getInstance().display(containerView, advertise.getImage());
        }
    }
}
