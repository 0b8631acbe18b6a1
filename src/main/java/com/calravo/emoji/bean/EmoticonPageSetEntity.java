/*
 * Splits one flat list of emoticons into pages through its Builder and keeps them with the set's
 * tab icon. build() puts rows times columns items on each page, or one fewer when pages end in a
 * delete key. It copies each slice into its own list and gives every page the same view factory
 * and delete setting. Only the builder creates a set.
 */
package com.calravo.emoji.bean;

import com.calravo.emoji.pageset.callback.PageViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A page set of the emoji panel (emoji, kaomoji, big emoji): its tab icon and its pages, the
 * items split rows x columns a page (one cell less where the page ends in a delete key).
 */
public class EmoticonPageSetEntity {
    private final int iconResId;
    private final List<EmoticonPageEntity> pages;

    /**
     * Only Builder.build calls this.
     */
    private EmoticonPageSetEntity(int iconResId, List<EmoticonPageEntity> pages) {
        this.iconResId = iconResId;
        this.pages = pages;
    }

    public int getIconResId() {
        return iconResId;
    }

    public List<EmoticonPageEntity> getPageEntityList() {
        return pages;
    }

    public static class Builder<T> {
        /**
         * rowCount and columnCount start at 0; set both before build so that perPage is positive
         * and the split moves forward.
         */
        private int rowCount;
        private int columnCount;
        /**
         * Defaults to an empty list, which builds a set with no pages.
         */
        private List<Object> emoticonList = new ArrayList<>();
        private PageViewFactory<EmoticonPageEntity> pageViewFactory;
        private EmoticonPageEntity.DelBtnStatus delBtnStatus = EmoticonPageEntity.DelBtnStatus.GONE;
        private int iconResId;

        public Builder<T> setRowCount(int rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        public Builder<T> setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public Builder<T> setEmoticonList(List<Object> emoticonList) {
            // Read only at build time; slices are copied then, so later changes to this list do
            // not reach the built pages.
            this.emoticonList = emoticonList;
            return this;
        }

        public Builder<T> setPageViewFactory(PageViewFactory<EmoticonPageEntity> pageViewFactory) {
            this.pageViewFactory = pageViewFactory;
            return this;
        }

        public Builder<T> setDelBtnStatus(EmoticonPageEntity.DelBtnStatus delBtnStatus) {
            this.delBtnStatus = delBtnStatus;
            return this;
        }

        public Builder<T> setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public EmoticonPageSetEntity build() {
            // Example: 3 rows, 7 columns and LAST give 20 items per page, keeping the 21st cell
            // for the delete key. 45 items then make pages of 20, 20 and 5.
            int perPage = rowCount * columnCount - (delBtnStatus == EmoticonPageEntity.DelBtnStatus.LAST ? 1 : 0);
            List<EmoticonPageEntity> pages = new ArrayList<>();
            for (int start = 0; start < emoticonList.size(); start += perPage) {
                // subList is a view of the caller's list, so each slice is copied into a new
                // ArrayList to detach the page from it.
                EmoticonPageEntity page = new EmoticonPageEntity(
                        new ArrayList<>(emoticonList.subList(start, Math.min(start + perPage, emoticonList.size()))),
                        rowCount, columnCount, delBtnStatus);
                // Every page shares the one factory given to the builder.
                page.setViewFactory(pageViewFactory);
                pages.add(page);
            }
            return new EmoticonPageSetEntity(iconResId, pages);
        }
    }
}
