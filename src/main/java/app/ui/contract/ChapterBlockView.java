/*
 * Adds to CatalogView a single call that takes chapter info, a block bean and an isChapter flag
 * together.
 */
package app.ui.contract;

import com.tormedex.bean.BookInfoResBeanInfo;

public interface ChapterBlockView extends CatalogView {
    void showChapterBlock(BookInfoResBeanInfo.ChapterInfoResBeanInfo chapterInfoResBeanInfo,
                          boolean isChapter, BookInfoResBeanInfo.BlockBean blockBean);
}
