/*
 * Keeps two string lists, tags and topics, in the app's preferences as comma-joined text. Every
 * read rebuilds a new ordered set from that text, and every change writes the whole set back. Tag
 * changes share one validation path and report to the one registered TagCallback; topic changes
 * report to no one.
 */
package com.calravo.chuchutui.push;

import android.text.TextUtils;

import com.calravo.chuchutui.AppComponent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The push tags the user subscribed to. The push service's SDK is not part of this build, so the
 * tags are kept in the app's store, where the push registration reads them.
 */
public class PushManager {
    private static final String KEY_TAGS = "push_tags";
    private static final String KEY_TOPICS = "push_topics";
    private static final PushManager INSTANCE = new PushManager();
    /**
     * One listener at a time: each setTagCallback replaces the previous one, and null turns
     * reporting off.
     */
    private TagCallback tagCallback;

    public interface TagCallback {
        void onSuccess();

        void onFailure(long resultCode, String reason);
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setTagCallback(TagCallback tagCallback) {
        this.tagCallback = tagCallback;
    }

    public Set<String> getTags() {
        return read(KEY_TAGS);
    }

    /** The topics the user's push messages are sent by (the user's layer type). */
    public Set<String> getTopics() {
        return read(KEY_TOPICS);
    }

    public void subscribeTopic(String topic) {
        Set<String> topics = getTopics();
        topics.add(topic);
        AppComponent.getInstance().getPreferences().putString(KEY_TOPICS, TextUtils.join(",", topics));
    }

    public void clearTopics() {
        AppComponent.getInstance().getPreferences().put(KEY_TOPICS, null);
    }

    /**
     * Splitting on commas and skipping empty pieces means a missing key (read as "") gives an
     * empty set, and stored "a,,b" gives {a, b}. The LinkedHashSet keeps stored order and drops
     * duplicates.
     */
    private static Set<String> read(String key) {
        Set<String> tags = new LinkedHashSet<>();
        for (String tag : AppComponent.getInstance().getPreferences().getString(key, "").split(",")) {
            if (!tag.isEmpty()) {
                tags.add(tag);
            }
        }
        return tags;
    }

    public void addTag(String tag) {
        changeTag(tag, true);
    }

    public void removeTag(String tag) {
        changeTag(tag, false);
    }

    private void changeTag(String tag, boolean add) {
        // A comma would split the tag in two on the next read, so such tags and empty ones are
        // refused with result code 1 and nothing is written.
        if (TextUtils.isEmpty(tag) || tag.contains(",")) {
            if (tagCallback != null) {
                tagCallback.onFailure(1, "invalid tag");
            }
            return;
        }
        // Adding a tag already present or removing one that is absent still rewrites the same list
        // and reports success.
        Set<String> tags = getTags();
        if (add) {
            tags.add(tag);
        } else {
            tags.remove(tag);
        }
        AppComponent.getInstance().getPreferences().putString(KEY_TAGS, TextUtils.join(",", tags));
        if (tagCallback != null) {
            tagCallback.onSuccess();
        }
    }
}
