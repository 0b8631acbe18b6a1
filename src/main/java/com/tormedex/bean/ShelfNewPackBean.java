package com.tormedex.bean;

/**
 * The shelf's new-user pack (ShelfView.showNewPack).
 */
public class ShelfNewPackBean extends BaseBean<ShelfNewPackBean> {
}
