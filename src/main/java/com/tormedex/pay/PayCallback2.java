package com.tormedex.pay;

import com.tormedex.bean.PackBook;

/**
 * Told the outcome of a pack-book order: bought (status 2 or 5, with the books), or another status.
 */
public interface PayCallback2 {
    void onPackBought(String status, String message, PackBook packBook);

    void onPackStatus(String status, String message);
}
