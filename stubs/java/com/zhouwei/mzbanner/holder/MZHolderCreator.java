package com.zhouwei.mzbanner.holder;

/**
 * Stand-in for MZBannerView's holder factory: one holder per page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
