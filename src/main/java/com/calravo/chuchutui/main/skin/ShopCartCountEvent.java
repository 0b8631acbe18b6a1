package com.calravo.chuchutui.main.skin;

/**
 * Posted when a page tells how many items the shopping cart holds.
 */
public class ShopCartCountEvent {
    private final int count;

    public ShopCartCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
