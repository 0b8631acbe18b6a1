package com.tormedex.bean;

/**
 * The shelf's recommended books (ShelfView.showRecommendBooks).
 */
public class ShelfRcmBookBean extends BaseBean<ShelfRcmBookBean> {
}
