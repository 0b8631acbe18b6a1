/*
 * Keeps chat parties and drafts in two maps keyed by shop id inside one shared instance; every
 * access is synchronized, and nothing is written to disk, so both maps start empty in each new
 * process.
 */
package com.calravo.imlib.core.db;

import com.calravo.imlib.core.db.autogen.Draft;
import com.calravo.imlib.core.db.autogen.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The IM's store of chat parties and of the drafts left in chats, by shop id, for the process's life.
 */
public class DbManager {
    private static final DbManager INSTANCE = new DbManager();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Draft> drafts = new HashMap<>();

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public synchronized User getUser(String shopId) {
        return users.get(shopId);
    }

    public synchronized User saveUser(User user) {
        // Keyed by the user's shop id; a second save for the same shop replaces the first.
        users.put(user.getShopId(), user);
        return user;
    }

    public synchronized Draft getDraft(String shopId) {
        return drafts.get(shopId);
    }

    public synchronized void saveDraft(String shopId, String content) {
        // Replaces any earlier draft of that shop.
        drafts.put(shopId, new Draft(shopId, content));
    }

    public synchronized void deleteDraft(String shopId) {
        drafts.remove(shopId);
    }
}
